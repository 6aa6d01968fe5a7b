/*
 * Drives the SWT install wizard and its dialogs from the test thread, which owns the Display,
 * without letting any window block. The closer timer fires every 50 ms while the event loop is
 * pumped. It closes visible message and root-script dialogs and appends their texts to said, so
 * tests can assert what the user would have been told. Clicks are simulated by setting widget
 * state and firing the Selection event the listeners expect; the key page sends real key events to
 * a native file chooser. setUp redirects java.io.tmpdir and fixes the US locale. tearDown restores
 * the files recorded by keep, stops the closer, closes the wizard and undoes the system
 * properties.
 */
package com.norrolix.install.ui;

import static org.eclipse.jface.dialogs.IDialogConstants.*;
import static org.junit.jupiter.api.Assertions.*;

import com.norrolix.common.gui.wizard.AbstractWizardPage;
import com.norrolix.common.i18n.Messages;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.system.user.OSUserUtil;
import com.norrolix.install.ui.dialog.InstallSelectDialog;
import com.norrolix.install.ui.wizard.*;
import com.norrolix.tool.dialog.RunRootShellDialog;

import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.*;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.extension.*;
import org.junit.jupiter.api.io.*;

// Drives the wizard on the display (xvfb-run in CI) from the test, which is the UI thread.
public class InstallWizardTest
{
    // Install paths take letters, digits and '_' only: no "junit-..." directory.
    public static class PlainName implements TempDirFactory
    {
        public Path createTempDirectory(AnnotatedElementContext e, ExtensionContext c) throws IOException
        {
            // The prefix gui plus the random digits appended by createTempDirectory keeps the name
            // to accepted characters.
            return Files.createTempDirectory("gui");
        }
    }

    @TempDir(factory = PlainName.class)
    Path dir;

    /**
     * Display.getDefault binds the display to the thread that first calls it, here the test
     * thread, so widgets can be touched directly.
     */
    private final Display display = Display.getDefault();
    private final String tmpdir = System.getProperty("java.io.tmpdir");
    /**
     * Texts of the dialogs the closer dismissed, in the order they appeared.
     */
    private final List<String> said = new ArrayList<>();
    private InstallWizard wizard;
    private InstallWizardDialog dialog;
    // Files outside dir that an install writes, put back after each test (null: there was none).
    private final Map<Path, byte[]> kept = new HashMap<>();

    // While the UI waits, message boxes and the root-script dialog get their first button; their texts are kept.
    private final Runnable closer = new Runnable()
    {
        public void run()
        {
            for (Shell shell : display.getShells())
            {
                // getData holds the JFace window that owns the shell; only message and root-script
                // dialogs are closed, so the wizard itself stays open.
                if (shell.isVisible() && (shell.getData() instanceof MessageDialog || shell.getData() instanceof RunRootShellDialog))
                {
                    // Labels then text fields are joined without a separator, so a path shown in a
                    // Text still appears in the recorded string.
                    said.add(Stream.concat(find(shell, Label.class).stream().map(Label::getText),
                        find(shell, Text.class).stream().map(Text::getText)).collect(Collectors.joining()));
                    ((Window) shell.getData()).close();
                }
            }
            // timerExec fires only once, so the closer schedules itself again; tearDown cancels it
            // with timerExec(-1).
            display.timerExec(50, this);
        }
    };

    @BeforeEach
    public void setUp() throws IOException
    {
        // The installer writes dm_build.properties to the temp directory, so redirecting it lets
        // spin watch dir/tmp.
        System.setProperty("java.io.tmpdir", Files.createDirectories(dir.resolve("tmp")).toString());
        Messages.registerResource("/com/norrolix/install/resource/i18n/messages", this);
        Messages.registerResource("/com/norrolix/install/resource/i18n/timezone", this);
        // The locale is set both in InstallMetaData and for Messages, so the compared texts are
        // English.
        Messages.setDefaultLocale(InstallMetaData.locale = Locale.US);
        // Started before any dialog opens, so the first message box is already handled.
        display.timerExec(50, closer);
    }

    @AfterEach
    public void tearDown() throws IOException
    {
        for (Map.Entry<Path, byte[]> file : kept.entrySet())
        {
            if (file.getValue() == null)
            {
                // The file did not exist before the test, so whatever the install wrote is
                // removed.
                Files.deleteIfExists(file.getKey());
            }
            else
            {
                Files.write(file.getKey(), file.getValue());
            }
        }
        // Cancelled before the dialog closes so the closer no longer walks shells that are being
        // disposed.
        display.timerExec(-1, closer);
        if (dialog != null)
        {
            dialog.close();
        }
        System.setProperty("java.io.tmpdir", tmpdir);
        // Cleared in case the install set DM_HOME in this JVM, so later tests start without it.
        System.clearProperty("DM_HOME");
    }

    @Test
    public void installsFromLanguageChoiceToFinish() throws IOException
    {
        boolean root = SystemUtil.isRoot();
        Path home = dir.resolve("dm"), conf = Path.of(root ? "/etc/dm_svc.conf" : home + "/bin/dm_svc.conf");
        Path profile = Path.of(root ? OSUserUtil.getOSUser("dmdba").getHome() : System.getenv("HOME"), ".bash_profile");
        // Snapshots are taken before the install overwrites these files.
        keep(conf, profile);
        InstallSelectDialog select = new InstallSelectDialog();
        select.setBlockOnOpen(false);
        select.open();
        pick(find(select.getShell(), Combo.class).get(0), 2);
        // Entry 20 of the second combo yields a time zone of 480, as asserted below.
        pick(find(select.getShell(), Combo.class).get(1), 20);
        // The OK button is found by its OK_ID data rather than by its position.
        pick(find(select.getShell(), Button.class).stream().filter(b -> Objects.equals(b.getData(), OK_ID)).findAny().get(), 0);
        assertEquals(480, InstallMetaData.timeZone);

        open();
        // Seven pages, and no Back on the first one.
        assertEquals(7, wizard.getPageCount());
        assertFalse(dialog.getButton(BACK_ID).getVisible());
        next();
        // On the second page Next stays off until its first button is selected.
        assertFalse(dialog.getButton(NEXT_ID).isEnabled());
        pick(find(page(), Button.class).get(0), 0);
        next();
        next();
        pick(find(page(), Combo.class).get(0), 3);
        // Tree item 4 is unticked, and bin/DmAPService is later checked to be absent.
        tick(find(page(), Tree.class).get(0).getItem(4), false);
        next();
        find(page(), Text.class).get(0).setText(home.toString());
        next();
        // Column 1 of the summary table holds the values, which include the Custom choice and the
        // install path.
        List<String> rows = Arrays.stream(find(page(), Table.class).get(0).getItems()).map(i -> i.getText(1)).toList();
        assertTrue(rows.contains("Custom") && rows.contains(home.toString()), rows.toString());
        next();
        // Waits until Finish is possible and the properties file has been deleted, which happens
        // at the end of the run.
        spin(() -> wizard.canFinish() && !Files.exists(dir.resolve("tmp/dm_build.properties")));
        ProgressBar bar = find(page(), ProgressBar.class).get(0);
        assertEquals(bar.getMaximum(), bar.getSelection());
        // Finish closes the dialog with return code OK.
        pick(dialog.getButton(FINISH_ID), 0);
        assertEquals(Window.OK, dialog.getReturnCode());

        for (String f : "bin/dminit tool/manager drivers/README log/install_ant.log uninstall/lib/server.zip".split(" "))
        {
            assertTrue(Files.isRegularFile(home.resolve(f)), f);
        }
        // The unticked service was not installed, and the license template was removed.
        assertFalse(Files.exists(home.resolve("bin/DmAPService")) || Files.exists(home.resolve("license_en.txt")));
        assertEquals("TIME_ZONE=(480)\nLANGUAGE=(EN)", Files.readString(conf).trim());
        assertTrue(Files.readString(profile).contains("DM_HOME=\"" + home + "\""));
        // Only without root does a dismissed dialog name the root script.
        assertEquals(!root, said.toString().contains(home + "/script/root/root_installer.sh"), said.toString());
    }

    @Test
    public void installGoesOnWhenPostinstallFails() throws IOException
    {
        Path home = dir.resolve("dm");
        keep(Path.of(SystemUtil.isRoot() ? "/etc/dm_svc.conf" : home + "/bin/dm_svc.conf"),
            Path.of(SystemUtil.isRoot() ? OSUserUtil.getOSUser("dmdba").getHome() : System.getenv("HOME"), ".bash_profile"));
        // The install in this JVM picks up build.file, whose postinstall target fails.
        System.setProperty("build.file", Files.writeString(dir.resolve("build.xml"),
            "<project><target name=\"postinstall\"><fail/></target></project>").toString());
        try
        {
            open();
            // Jumps straight to the component page, skipping the language and earlier pages.
            show(Pages.COMPONENT_PAGE);
            next();
            find(page(), Text.class).get(0).setText(home.toString());
            next();
            // Leaves the directory page for the summary, then the summary for the install page,
            // which starts the run.
            next();
            // The steps after postinstall still run: the log is moved, the properties file goes at the end.
            spin(() -> wizard.canFinish() && !Files.exists(dir.resolve("tmp/dm_build.properties")));
            assertTrue(Files.isRegularFile(home.resolve("log/install_ant.log")));
        }
        finally
        {
            // Cleared so later tests use the normal build file.
            System.clearProperty("build.file");
        }
    }

    @Test
    public void componentPresetsAndTreeDependencies()
    {
        open();
        AbstractWizardPage page = show(Pages.COMPONENT_PAGE);
        Combo combo = find(page.getControl(), Combo.class).get(0);
        Tree tree = find(page.getControl(), Tree.class).get(0);
        // Ctrl+Shift+F1 toggles the selected item as a click does: the server takes the services along.
        tree.setSelection(tree.getItem(0));
        Event key = new Event();
        key.stateMask = SWT.CONTROL | SWT.SHIFT;
        key.keyCode = SWT.F1;
        // The key event reaches the tree's KeyUp listeners exactly as a typed key would.
        tree.notifyListeners(SWT.KeyUp, key);
        assertFalse(tree.getItem(4).getChecked());
        assertEquals(2, combo.getSelectionIndex());
        // beforeNextPageShow turns the tree state into componentSelect, in the order asserted.
        page.beforeNextPageShow();
        assertEquals(List.of("client", "drivers", "manual", "default", "postinstall"), InstallMetaData.componentSelect);
        pick(combo, 1);
        page.beforeNextPageShow();
        assertEquals(List.of("default", "server", "drivers", "manual", "service", "postinstall"), InstallMetaData.componentSelect);
        // The server preset enables every service and no tool.
        assertFalse(InstallMetaData.toolNameMap.containsValue(true) || InstallMetaData.serviceMap.containsValue(false));
        pick(combo, 2);
        page.beforeNextPageShow();
        assertEquals(List.of("default", "client", "drivers", "manual", "postinstall"), InstallMetaData.componentSelect);

        // By hand: Typical without Client reads Server; without the server, which takes the services along, Client.
        pick(combo, 0);
        tick(tree.getItem(1), false);
        assertEquals(1, combo.getSelectionIndex());
        tick(tree.getItem(1), true);
        tick(tree.getItem(0), false);
        assertFalse(tree.getItem(4).getChecked() || tree.getItem(4).getItem(3).getChecked());
        assertEquals(2, combo.getSelectionIndex());
        // A service without the server is refused with a warning.
        tick(tree.getItem(4).getItem(1), true);
        assertEquals(List.of(Messages.getMessage("install.swt.comppage.tree.service.info")), said);
        // The refused service stays unticked and so does its parent.
        assertFalse(tree.getItem(4).getItem(1).getChecked() || tree.getItem(4).getChecked());
        // The last tool unticked unticks Client; with nothing left Next is off; one tool ticks Client again.
        for (TreeItem tool : tree.getItem(1).getItems())
        {
            tick(tool, false);
        }
        assertFalse(tree.getItem(1).getChecked());
        tick(tree.getItem(2), false);
        tick(tree.getItem(3), false);
        // With items 1, 2 and 3 unticked and item 0 already off, nothing is chosen and Next is
        // disabled.
        assertFalse(dialog.getButton(NEXT_ID).isEnabled());
        tick(tree.getItem(1).getItem(0), true);
        assertTrue(tree.getItem(1).getChecked() && dialog.getButton(NEXT_ID).isEnabled());
    }

    @Test
    public void directoryPageRefusesBadPaths() throws IOException
    {
        Path full = Files.createDirectories(dir.resolve("full")), empty = Files.createDirectories(dir.resolve("empty"));
        Files.createFile(full.resolve("f"));
        open();
        AbstractWizardPage page = show(Pages.DIRECTORY_PAGE);
        // path, message (null: none), accepted
        Object[][] cases = { { " ", "install.swt.dirpage.path.empty", false },
            { dir + "/a#b", "install.swt.dirpage.path.errordetail", false },
            { full.toString(), "install.swt.dirpage.path.data_dir_is_not_empty", false },
            { empty.toString(), "install.swt.dirpage.path.datadirectoryexist", true }, { dir + "/new//", null, true } };
        for (Object[] c : cases)
        {
            // said is cleared for each case, so only the message for the current path is compared.
            said.clear();
            find(page.getControl(), Text.class).get(0).setText((String) c[0]);
            assertEquals(c[2], page.beforeNextPageShow(), (String) c[0]);
            assertEquals(c[1] == null ? List.of() : List.of(Messages.getMessage((String) c[1])), said);
        }
        // The last accepted path is stored with its trailing slashes removed: dir + "/new//"
        // becomes dir + "/new".
        assertEquals(dir + "/new", InstallMetaData.desPath);
    }

    @Test
    public void keyPageRefusesAKeyFile() throws IOException
    {
        // The content is not a valid key, so the page must refuse the file.
        Path key = Files.writeString(Files.createDirectories(dir.resolve("keys")).resolve("test.key"), "no key");
        open();
        AbstractWizardPage page = show(Pages.KEY_PAGE);
        List<Button> buttons = find(page.getControl(), Button.class);
        Text path = find(page.getControl(), Text.class).get(0);
        // The chooser is native: type as a user would (Ctrl+L, path, Enter), again if it was not up yet; at last Escape.
        int[] tries = { 0 };
        Runnable typer = new Runnable()
        {
            public void run()
            {
                // Five attempts, each typing Ctrl+L, the path and Enter at 0, 300 and 1000 ms.
                // After that Escape closes a chooser that is still open.
                if (tries[0]++ < 5)
                {
                    keys(SWT.CTRL, "l");
                    display.timerExec(300, () -> keys(0, key.toString()));
                    display.timerExec(1000, () -> keys(0, "\r"));
                }
                else
                {
                    keys(0, "\u001b");
                }
                display.timerExec(3000, this);
            }
        };
        display.timerExec(1000, typer);
        // pick blocks while the native chooser runs its own event loop, and the typer timers fire
        // inside that loop.
        pick(buttons.get(0), 0);
        display.timerExec(-1, typer);
        assertEquals(List.of(Messages.getMessage("install.swt.keypage.keydialog.invalidkey")), said);
        // The refused path stays in the text field, but no key details are shown in the table.
        assertEquals(key.toString(), path.getText());
        assertEquals(0, find(page.getControl(), Table.class).get(0).getItemCount());
        // The second button clears the chosen file.
        pick(buttons.get(1), 0);
        assertEquals("", path.getText());
        page.beforeNextPageShow();
        // The concatenation is empty only if both values are empty strings; a null would appear as
        // the text null.
        assertEquals("", InstallMetaData.keyPath + InstallMetaData.productType);
    }

    private void keep(Path... files) throws IOException
    {
        for (Path file : files)
        {
            kept.put(file, Files.exists(file) ? Files.readAllBytes(file) : null);
        }
    }

    // As ui.MainApplication opens the wizard, but not blocking.
    private void open()
    {
        wizard = new InstallWizard();
        dialog = new InstallWizardDialog(wizard);
        dialog.setBlockOnOpen(false);
        // Fixed page size so the page layouts match those of a normal run.
        dialog.setPageSize(650, 350);
        dialog.open();
    }

    private Control page()
    {
        return dialog.getCurrentPage().getControl();
    }

    private AbstractWizardPage show(String name)
    {
        dialog.showPage(wizard.getPage(name));
        return (AbstractWizardPage) dialog.getCurrentPage();
    }

    private void next()
    {
        pick(dialog.getButton(NEXT_ID), 0);
    }

    // Selects the combo entry or the button, as a click does.
    private static void pick(Control control, int index)
    {
        // Programmatic select and setSelection send no Selection event in SWT, so the event is
        // fired afterwards.
        if (control instanceof Combo)
        {
            ((Combo) control).select(index);
        }
        else
        {
            ((Button) control).setSelection(true);
        }
        // The event is empty, so listeners reading detail or item see their defaults.
        control.notifyListeners(SWT.Selection, new Event());
    }

    private static void tick(TreeItem item, boolean on)
    {
        item.setChecked(on);
        Event event = new Event();
        // detail CHECK and item tell the tree listener that a checkbox changed, as a user click
        // would.
        event.detail = SWT.CHECK;
        event.item = item;
        item.getParent().notifyListeners(SWT.Selection, event);
    }

    // Real key presses (XTest): the modifier is held around the characters.
    private void keys(int modifier, String text)
    {
        // With modifier 0, post skips this event and the matching KeyUp.
        post(SWT.KeyDown, modifier, '\0');
        for (char c : text.toCharArray())
        {
            post(SWT.KeyDown, c < ' ' ? c : 0, c);
            post(SWT.KeyUp, c < ' ' ? c : 0, c);
        }
        post(SWT.KeyUp, modifier, '\0');
    }

    private void post(int type, int keyCode, char c)
    {
        Event event = new Event();
        event.type = type;
        event.keyCode = keyCode;
        event.character = c;
        // An event with neither a key code nor a character is dropped.
        if (keyCode != 0 || c != 0)
        {
            display.post(event);
        }
    }

    private void spin(BooleanSupplier done)
    {
        // 60 seconds, after which the assert inside the loop fails the test.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean())
        {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            // The empty timer wakes sleep within 100 ms, so the condition is checked again even
            // when no events arrive.
            display.timerExec(100, () -> { });
            if (!display.readAndDispatch())
            {
                display.sleep();
            }
        }
    }

    /**
     * Depth-first with the root first, so indexes such as get(0) follow the widget tree order.
     */
    private static <T> List<T> find(Control root, Class<T> type)
    {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root))
        {
            found.add(type.cast(root));
        }
        for (Control child : root instanceof Composite ? ((Composite) root).getChildren() : new Control[0])
        {
            found.addAll(find(child, type));
        }
        return found;
    }
}
