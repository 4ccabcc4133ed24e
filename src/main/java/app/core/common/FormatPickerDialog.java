/*
 * Dialog holding a ListView that shows today's date rendered with each pattern from the
 * date_formats array, drawn in the given typeface. Clicking an entry writes its position to the
 * package-named preferences under DATE_FORMAT_PREF_KEY and then dismisses. The stored value is an
 * index into that array, so reordering the array changes what saved indexes mean.
 */
package app.core.common;

import allnum.berlock.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Date;

/**
 * Lists the date formats applied to today; a pick stores its index and closes the dialog.
 */
public class FormatPickerDialog extends Dialog {

    public FormatPickerDialog(final Context context, final Typeface typeface) {
        super(context);
        String[] formats = context.getResources().getStringArray(R.array.date_formats);
        String[] samples = new String[formats.length];
        // One timestamp is taken so that every sample shows the same moment. samples[i] lines up
        // with formats[i], so a list position equals a format index.
        Date today = new Date(System.currentTimeMillis());
        for (int i = 0; i < formats.length; i++) {
            samples[i] = DateFormat.format(formats[i], today).toString();
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, samples) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base ArrayAdapter inflates or recycles simple_list_item_1, whose root is a
                // TextView, so this cast holds. Only the typeface is changed here.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTypeface(typeface);
                return view;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // commit writes synchronously before dismiss runs, so a screen that reads the
                // preference right after the dialog closes sees the new index.
                context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                        .putInt(context.getString(R.string.DATE_FORMAT_PREF_KEY), position).commit();
                dismiss();
            }
        });
        setContentView(list);
    }
}
