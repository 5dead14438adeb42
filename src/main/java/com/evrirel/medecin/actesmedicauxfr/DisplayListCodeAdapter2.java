/*
 * Shows each string of one list as a row of the listlocalcell2 layout, reusing recycled rows
 * through a Holder kept in the view's tag. HistoryFragment uses it for the favorites list.
 */
package com.evrirel.medecin.actesmedicauxfr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class DisplayListCodeAdapter2 extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> libList;

    public DisplayListCodeAdapter2(Context c, ArrayList<String> libelles) {
        mContext =  c;
        // The list is held by reference, so the caller's list at each getCount call decides the
        // row count.
        libList = libelles;
    }

    @Override
    public int getCount() {
        return libList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item or id is exposed, so callers look entries up by position in their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder viewHolder;
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listlocalcell2, null);
            viewHolder = new Holder();
            viewHolder.txt_libel = convertView.findViewById(R.id.textViewArticleCell);

            convertView.setTag(viewHolder);
        }

        else {

            viewHolder = (Holder) convertView.getTag();

        }
        viewHolder.txt_libel.setText(libList.get(position));

        return convertView;
    }

    public class Holder {
        TextView txt_libel;
    }
}
