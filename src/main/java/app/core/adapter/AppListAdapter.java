/*
 * RecyclerView adapter over a list of LockModel entries. Each item inflates item_app, puts the
 * entry's name in a TextView, and hands its logo string to the Universal Image Loader singleton,
 * which loads it into the ImageView. The list is kept by reference rather than copied, so changes
 * the owner makes to it show only after the owner calls a notify method.
 */
package app.core.adapter;

import allnum.berlock.R;
import allnum.berlock.model.LockModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The home screen's grid of other apps: each item shows the app's logo and name.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppHolder> {

    public Context context;
    public ArrayList<LockModel> apps;

    public AppListAdapter(Context context, ArrayList<LockModel> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        LockModel app = apps.get(position);
        holder.name.setText(app.getAppName());
        // The logo string is passed as the image URI. ImageLoader.getInstance has to be
        // initialised before the first bind, because the library refuses to display images
        // otherwise.
        ImageLoader.getInstance().displayImage(app.getAppLogo(), holder.logo);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Looks up the logo and name views once per inflated item, so that each rebind does not search
     * the layout again.
     */
    public static class AppHolder extends RecyclerView.ViewHolder {

        public ImageView logo;
        public TextView name;

        public AppHolder(View view) {
            super(view);
            logo = view.findViewById(R.id.app_logo);
            name = view.findViewById(R.id.app_name);
        }
    }
}
