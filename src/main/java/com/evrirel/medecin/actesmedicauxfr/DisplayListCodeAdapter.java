/*
 * Adapts two parallel string lists to rows of the listlocalcell1 layout, one row per entry of the
 * first list. Recycled rows are reused through a Holder stored in the view's tag.
 */
package com.evrirel.medecin.actesmedicauxfr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class DisplayListCodeAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> cityList;
    private ArrayList<String> typeList;

    public DisplayListCodeAdapter(Context c, ArrayList<String> cities, ArrayList<String> types) {
        mContext =  c;
        cityList = cities;
        typeList = types;
    }

    @Override
    public int getCount() {
        // The row count comes from cityList alone, so typeList must be at least as long, or
        // getView will index past its end.
        return cityList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item or id is exposed, so click handlers must look up the entry by position in the
        // caller's own lists.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder viewHolder;
        // Only a new row is inflated and has its views looked up; a recycled row gets them back
        // from its tag.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listlocalcell1, null);
            viewHolder = new Holder();
            viewHolder.txt_type = convertView.findViewById(R.id.textViewZipCodeCell);
            viewHolder.txt_city = convertView.findViewById(R.id.textViewLocalCell);

            convertView.setTag(viewHolder);
        }

        else {

            viewHolder = (Holder) convertView.getTag();

        }
        // The cityList entry goes into txt_type and the typeList entry into txt_city, as the code
        // assigns them.
        viewHolder.txt_type.setText(cityList.get(position));
        viewHolder.txt_city.setText(typeList.get(position));

        return convertView;
    }

    public class Holder {
        TextView txt_type,txt_city;
    }
}
