/*
 * The rows of the scan results list: each blacklisted app with its icon and name. Tapping a row
 * opens ThreatDialogActivity for that package and takes the row off the list, and the change
 * reaches the screen's ResultsObserver.
 */
package com.security.antivirusp.remover.scan.protect.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.antivirusp.remover.scan.protect.R;
import com.security.antivirusp.remover.scan.protect.ThreatDialogActivity;

import java.util.ArrayList;
import java.util.List;

public class AppsListAdapter extends BaseAdapter implements View.OnClickListener {

    private final Activity activity;
    /**
     * The adapter keeps its own list: setItems copies the given elements in, so removals made by
     * onClick leave the caller's list as it was.
     */
    private final List<AppsListItem> items = new ArrayList<AppsListItem>();

    public AppsListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<AppsListItem> appsList) {
        items.clear();
        items.addAll(appsList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AppsListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so every row after a removed one gets a new id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The listener is set only when a row is first inflated. A recycled row keeps it, and the
        // tag set below tells onClick which item the row shows now.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.list_item_app, parent, false);
            convertView.setOnClickListener(this);
        }
        AppsListItem item = items.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_app_icon)).setImageDrawable(item.getIcon());
        ((TextView) convertView.findViewById(R.id.tv_app_name)).setText(item.getAppName());
        convertView.setTag(item);
        return convertView;
    }

    @Override
    public void onClick(View row) {
        // The tag is the item bound by the latest getView, so a recycled row opens the app it
        // currently displays.
        AppsListItem item = (AppsListItem) row.getTag();
        Intent intent = new Intent(activity, ThreatDialogActivity.class);
        intent.putExtra("EXTRA_PCK_NAME", item.getPackageName());
        activity.startActivity(intent);
        // AppsListItem does not override equals, so this removes that exact object.
        // notifyDataSetChanged then redraws the list without it, and the count drops by one.
        items.remove(item);
        notifyDataSetChanged();
    }
}
