/*
 * Wraps data with a selection flag. equals and hashCode use only the data, so items wrapping equal
 * data match whatever their selected state.
 */
package com.zallenex.deepuninstaller;

public final class ListItem {
    public Object data;

    public boolean selected;

    public ListItem(Object obj)
    {
        data = obj;
        selected = false;
    }

    public final boolean equals(Object obj)
    {
        boolean flag;
        if (obj != null && (obj instanceof ListItem))
            flag = data.equals(((ListItem)obj).data);
        else
            flag = false;
        return flag;
    }

    public final int hashCode()
    {
        return data.hashCode();
    }
}
