/*
 * Shows a list of kural Item rows, each with two Tamil lines in the bundled baamini font above two
 * English lines. Tapping a row's button, its Tamil text or its English text stores that item's
 * number in the "level" preferences under "kuralnum" and then opens kuralview_Activity, so the
 * chosen number travels through preferences rather than through the intent.
 */
package brinoria.thirukkural;

import brinoria.thirukkural.activity.kuralview_Activity;
import brinoria.thirukkural.pojoClass.Item;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class ListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Item> kuralItem;
	/**
	 * Both are reassigned on every getView call and shared by all rows, so each click listener
	 * writes through the editor set up last, which always points at the same "level" file.
	 */
	SharedPreferences level;
	SharedPreferences.Editor edit;

	public ListAdapter(Context context, ArrayList<Item> kuralItem) {
		this.context = context;
		this.kuralItem = kuralItem;
	}

	public int getCount() {
		return kuralItem.size();
	}

	public Object getItem(int position) {
		return kuralItem.get(position);
	}

	public long getItemId(int position) {
		// The row position doubles as the id, so ids follow list order rather than the kural
		// number.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows skip inflation, but every line below still runs so a reused view gets the
		// new position's text and listeners.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.kuralitem, null);
		}

		Typeface tfl = Typeface.createFromAsset(context.getAssets(),
				"Fonts/baamini.ttf");

		TextView nametxt = (TextView) convertView.findViewById(R.id.nametxt);
		TextView rolltxt = (TextView) convertView.findViewById(R.id.rolltxt);
        final Button button2 = (Button) convertView.findViewById(R.id.button2);
		nametxt.setTypeface(tfl);
		nametxt.setText(kuralItem.get(position).getkuraltam1() + "\n"
				+ kuralItem.get(position).getkuraltam2());

		rolltxt.setText(kuralItem.get(position).getkuraleng1() + "\n"
				+ kuralItem.get(position).getkuraleng2());
        level = context.getSharedPreferences("level", Context.MODE_PRIVATE);
        edit = level.edit();

		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// parseInt throws NumberFormatException unless the number is a plain integer
				// string, e.g. "12" works but "12a" fails; commit writes synchronously before the
				// activity is started.
				int kuralNo = Integer.parseInt(kuralItem.get(position).getkuralno());
				edit.putInt("kuralnum",kuralNo);
				edit.commit();
				Intent intent = new Intent(context,kuralview_Activity.class);
				context.startActivity(intent);

			}
		});

		nametxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int kuralNo = Integer.parseInt(kuralItem.get(position).getkuralno());
				edit.putInt("kuralnum",kuralNo);
				edit.commit();
                Intent intent = new Intent(context,kuralview_Activity.class);
                context.startActivity(intent);

			}
		});

		rolltxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

                int kuralNo = Integer.parseInt(kuralItem.get(position).getkuralno());
                edit.putInt("kuralnum",kuralNo);
                edit.commit();
                Intent intent = new Intent(context,kuralview_Activity.class);
                context.startActivity(intent);

			}
		});


		return convertView;
	}
}
