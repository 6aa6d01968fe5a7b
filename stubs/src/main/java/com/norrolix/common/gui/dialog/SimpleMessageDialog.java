// Stand-in for the maker's common GUI library: one-call message boxes built on JFace's MessageDialog.
package com.norrolix.common.gui.dialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.widgets.Shell;

public class SimpleMessageDialog
{
    public static void openError(Shell shell, String message)
    {
        MessageDialog.openError(shell, JFaceResources.getString("error"), message);
    }

    // The cause's message is shown under the text; the stack trace goes to stderr.
    public static void openError(Shell shell, String message, Throwable cause)
    {
        cause.printStackTrace();
        String detail = cause.getMessage() != null ? cause.getMessage() : cause.toString();
        openError(shell, message + System.lineSeparator() + detail);
    }

    public static void openWarning(Shell shell, String message)
    {
        MessageDialog.openWarning(shell, JFaceResources.getString("warning"), message);
    }

    public static boolean openConfirm(Shell shell, String message)
    {
        return MessageDialog.openConfirm(shell, JFaceResources.getString("question"), message);
    }

    // Yes/No/Cancel: answers IDialogConstants.YES_ID (2), NO_ID (3), or CANCEL_ID (1) also when closed.
    public static int openQuestionConfirm(Shell shell, String message)
    {
        MessageDialog dialog = new MessageDialog(shell, JFaceResources.getString("question"), null, message,
            MessageDialog.QUESTION, 0, JFaceResources.getString("yes"), JFaceResources.getString("no"),
            JFaceResources.getString("cancel"));
        int[] ids = { IDialogConstants.YES_ID, IDialogConstants.NO_ID };
        int index = dialog.open();
        return index >= 0 && index < ids.length ? ids[index] : IDialogConstants.CANCEL_ID;
    }
}
