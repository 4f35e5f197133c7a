/*
 * Fills the settings menu rows. ArrayAdapter inflates or reuses a row from the given layout, then
 * getView sets the icon and label from the SetBean at that position.
 */
package net.taldano.bedournavi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.taldano.bedournavi.R;
import net.taldano.bedournavi.bean.SetBean;

/**
 * Shows each menu row's icon and name through the given row layout.
 */
public class SetAdapter extends ArrayAdapter<SetBean> {

    public SetAdapter(Context context, int resource, List<SetBean> list) {
        // Passing R.id.tv_name lets ArrayAdapter find the label inside a row layout whose root is
        // not a TextView. ArrayAdapter first writes the bean's toString there, and getView then
        // overwrites it.
        super(context, resource, R.id.tv_name, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        SetBean bean = getItem(position);
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(bean.iconId);
        ((TextView) view.findViewById(R.id.tv_name)).setText(bean.menuName);
        return view;
    }
}
