/*
 * Feeds a list or spinner one image per entry of an array of drawable resource ids. Each view is a
 * new ImageView showing that resource, and the item id is the resource id itself.
 */
package com.talvovex.KidColoringKidPaint;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;

public class PenAdapter extends BaseAdapter implements SpinnerAdapter
{
    private Context m_parent = null;
    private int[] m_lstpen = null;

    public PenAdapter(Context c, int[] lstpen)
    {
        m_lstpen = lstpen;
        m_parent = c;
    }

    @Override
    public int getCount() {
        return m_lstpen.length;
    }

    @Override
    public Object getItem(int position) {
        // No data object is exposed; callers read the resource id through getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return m_lstpen[position];
    }

    @Override
    public View getView(int position, View v, ViewGroup p)
    {
        ImageView img = new ImageView(m_parent);
        img.setImageResource(m_lstpen[position]);
        return img;
    }
}
