package GarsaNia;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
 * A table of rows under a header: each row is a line of cells in
 * aligned columns, with an object kept beside it.
 */
public class Grid extends Panel
{
    private String[] head = new String[0];
    private Vector rows = new Vector();  // String[] cells of each row
    private Vector data = new Vector();  // the object of each row
    private Label header = new Label();
    private List list = new List();

    public Grid()
    {
        super(new BorderLayout());
        Font font = new Font("Monospaced", Font.PLAIN, 12);
        header.setFont(font);
        list.setFont(font);
        add(header, BorderLayout.NORTH);
        add(list, BorderLayout.CENTER);
    }

    public void setHead(String[] names)
    {
        head = (String[]) names.clone();
        showRows();
    }

    /**
     * Add a row. The cells are copied, so the caller may reuse its array.
     */
    public void addRow(String[] cells, Object rowData)
    {
        rows.addElement(cells.clone());
        data.addElement(rowData);
        showRows();
    }

    /** @return The selected row, or -1 when no row is selected. */
    public int getCurSel()
    {
        return list.getSelectedIndex();
    }

    public Object rowData(int row)
    {
        return data.elementAt(row);
    }

    public void deleteRow(int row)
    {
        rows.removeElementAt(row);
        data.removeElementAt(row);
        list.remove(row);
    }

    /** The listener is told when the selected row changes. */
    public void addItemListener(ItemListener l)
    {
        list.addItemListener(l);
    }

    public Dimension getPreferredSize()
    {
        Dimension preferred = super.getPreferredSize();
        Dimension minimum = getMinimumSize();
        return new Dimension(Math.max(preferred.width, minimum.width),
                             Math.max(preferred.height, minimum.height));
    }

    // Lay out the header and every row in columns as wide as their widest cell.
    private void showRows()
    {
        int[] widths = new int[head.length];
        for (int i = 0; i <= rows.size(); i++)
        {
            String[] cells = (i < rows.size()) ? (String[]) rows.elementAt(i) : head;
            for (int c = 0; c < cells.length && c < widths.length; c++)
                if (cells[c] != null)
                    widths[c] = Math.max(widths[c], cells[c].length());
        }
        header.setText(line(head, widths));
        list.removeAll();
        for (int i = 0; i < rows.size(); i++)
            list.add(line((String[]) rows.elementAt(i), widths));
    }

    private static String line(String[] cells, int[] widths)
    {
        StringBuffer text = new StringBuffer();
        for (int c = 0; c < widths.length; c++)
        {
            String cell = (c < cells.length && cells[c] != null) ? cells[c] : "";
            text.append(cell);
            for (int pad = cell.length(); pad < widths[c] + 2; pad++)
                text.append(' ');
        }
        return text.toString();
    }
}
