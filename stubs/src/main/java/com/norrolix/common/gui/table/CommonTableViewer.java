// Stand-in for the maker's common GUI library: a table viewer over a list of rows, with per-column text, width and vertical alignment.
package com.norrolix.common.gui.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class CommonTableViewer extends TableViewer
{
    private final List<Object> rows = new ArrayList<Object>();

    public CommonTableViewer(Composite parent, int style)
    {
        super(parent, style);
        setContentProvider(ArrayContentProvider.getInstance());
        setLabelProvider(new CellLabels());
        setInput(rows);
        Table table = getTable();
        // The cell text is drawn by hand so that it follows getColumnVerticalAlignment.
        table.addListener(SWT.MeasureItem, e -> e.height = Math.max(e.height, e.gc.getFontMetrics().getHeight() + 8));
        table.addListener(SWT.EraseItem, e -> e.detail &= ~SWT.FOREGROUND);
        table.addListener(SWT.PaintItem, e ->
        {
            String text = ((TableItem) e.item).getText(e.index);
            Point size = e.gc.textExtent(text);
            int align = getColumnVerticalAlignment(e.index);
            int free = e.height - size.y;
            int y = e.y + (align == SWT.CENTER ? free / 2 : align == SWT.BOTTOM ? free : 0);
            e.gc.drawText(text, e.x + 4, y, true);
        });
    }

    // Creates one column per name (shown as headers) and shows the rows (null: none).
    public void setElements(String[] columns, Object[] rows)
    {
        Table table = getTable();
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        for (int i = 0; i < columns.length; i++)
        {
            TableColumn column = new TableColumn(table, SWT.LEFT);
            column.setText(columns[i]);
            int width = getColumnWidth(i);
            if (width > 0)
            {
                column.setWidth(width);
            }
            else
            {
                column.pack();
            }
        }
        setElements(rows);
    }

    // Replaces all rows.
    public void setElements(Object[] rows)
    {
        this.rows.clear();
        if (rows != null)
        {
            this.rows.addAll(Arrays.asList(rows));
        }
        refresh();
    }

    public Object[] getElements()
    {
        return rows.toArray();
    }

    public int getElementCount()
    {
        return rows.size();
    }

    @Override
    public void remove(Object[] elements)
    {
        rows.removeAll(Arrays.asList(elements));
        super.remove(elements);
    }

    // An Object[] row shows one entry per column; any other row shows itself in the first column.
    protected Object getColumnText(Object element, int columnIndex)
    {
        if (element instanceof Object[])
        {
            Object[] cells = (Object[]) element;
            return columnIndex < cells.length ? cells[columnIndex] : "";
        }
        return columnIndex == 0 ? element : "";
    }

    // A width of 0 or less fits the column to its header.
    protected int getColumnWidth(int columnIndex)
    {
        return SWT.DEFAULT;
    }

    // SWT.TOP, SWT.CENTER or SWT.BOTTOM.
    protected int getColumnVerticalAlignment(int columnIndex)
    {
        return SWT.TOP;
    }

    private class CellLabels extends LabelProvider implements ITableLabelProvider
    {
        @Override
        public Image getColumnImage(Object element, int columnIndex)
        {
            return null;
        }

        @Override
        public String getColumnText(Object element, int columnIndex)
        {
            Object text = CommonTableViewer.this.getColumnText(element, columnIndex);
            return text == null ? "" : text.toString();
        }
    }
}
