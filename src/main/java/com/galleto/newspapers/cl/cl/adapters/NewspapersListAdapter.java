/*
 * Binds a list of NewspaperTO objects to rows showing each newspaper's name in 22 sp text, a
 * drawable picked from that name, and a favourite checkbox. The constructor appends one blank
 * NewspaperTO to the caller's own list, so the list passed in grows and getCount includes that
 * blank row. Each getView call reads the favourites SharedPreferences to set the checkbox and
 * attaches a FavoriteCheckBoxListener over those same preferences. The blank row's checkbox is
 * hidden.
 */
package com.galleto.newspapers.cl.cl.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galleto.newspapers.cl.R;
import com.galleto.newspapers.cl.to.NewspaperTO;
import com.galleto.newspapers.cl.util.SharedPreferencesKeys;
import com.galleto.newspapers.cl.view.listeners.FavoriteCheckBoxListener;

import java.util.List;

public class NewspapersListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * The caller's list itself, not a copy, so the blank entry the constructor adds shows up for
	 * anyone else holding the list.
	 */
	private List<NewspaperTO> newspapers;
	private Activity activity;

	public NewspapersListAdapter(Activity activity,
			List<NewspaperTO> newspapersTO) {
		mInflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.newspapers = newspapersTO;
		// A blank entry is appended to an empty list, or when the last name is not already empty,
		// so building another adapter on the same list adds no second blank row.
		if (this.newspapers.isEmpty() || !this.newspapers.get(this.newspapers.size() - 1).getName()
				.isEmpty())
			this.newspapers.add(new NewspaperTO());
	}

	@Override
	public int getCount() {
		return newspapers.size();
	}

	@Override
	public Object getItem(int position) {
		return newspapers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the NewspaperTO's own id rather than the position, so ids depend on how the list
		// was filled.
		return newspapers.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		NewspaperTO newspaper = (NewspaperTO) getItem(position);

		String npName = newspaper.getName();

		// Looked up on every bind so the checkbox shows the stored favourites at the time the row
		// is drawn.
		SharedPreferences favorites = activity.getSharedPreferences(
				SharedPreferencesKeys.FAVORITES_PREFERENCES.getKey(),
				Context.MODE_PRIVATE);

		convertView = mInflater.inflate(R.layout.newspapers_list_item, null);

		ViewHolder holder = new ViewHolder();
		holder.name = convertView
				.findViewById(R.id.newspapers_list_item_text);

		holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);

		holder.favCheckBox = convertView
				.findViewById(R.id.FavoriteCheckBox);

		holder.favCheckBox.setOnClickListener(new FavoriteCheckBoxListener(
				favorites));

		holder.name.setText(npName);

		holder.name.setCompoundDrawablesWithIntrinsicBounds(
				getIconByNewspaperName(npName), 0, 0, 0);

		// The checked state comes from isFavorite over the same preferences the click listener
		// receives, not from a field on the row.
		holder.favCheckBox.setChecked(newspaper.isFavorite(favorites));

		// The tag carries the newspaper name with the checkbox, so code given only the clicked
		// view can tell which newspaper it belongs to.
		holder.favCheckBox.setTag(npName);

		// The blank row appended by the constructor has an empty name, so its checkbox is hidden.
		// INVISIBLE still keeps the checkbox's space in the layout.
		if (npName.isEmpty())
			holder.favCheckBox.setVisibility(CheckBox.INVISIBLE);

		return convertView;
	}

	/**
	 * Maps a display name to a drawable resource by case-insensitive exact match. For example, "la
	 * tercera" gives R.drawable.la_tercera, and "La Prensa Austral" matches only its own branch,
	 * not "La Prensa". Null or unknown names return 0, which
	 * setCompoundDrawablesWithIntrinsicBounds treats as no drawable, as with the blank row.
	 */
	public static int getIconByNewspaperName(String newspName) {
		int iconId = 0;

		if (newspName != null) {

			if (newspName.equalsIgnoreCase("El Mercurio"))
				iconId = R.drawable.el_mercurio;

			else if (newspName.equalsIgnoreCase("Las Últimas Noticias"))
				iconId = R.drawable.lun;

			else if (newspName.equalsIgnoreCase("Diario Financiero"))
				iconId = R.drawable.df;

			else if (newspName.equalsIgnoreCase("La Tercera"))
				iconId = R.drawable.la_tercera;

			else if (newspName.equalsIgnoreCase("Cooperativa"))
				iconId = R.drawable.cooperativa;

			else if (newspName.equalsIgnoreCase("El Mostrador"))
				iconId = R.drawable.emol;

			else if (newspName.equalsIgnoreCase("El Observador"))
				iconId = R.drawable.el_observador;

			else if (newspName.equalsIgnoreCase("La Cuarta"))
				iconId = R.drawable.la_cuarta;

			else if (newspName.equalsIgnoreCase("Publimetro"))
				iconId = R.drawable.publimetro;

			else if (newspName.equalsIgnoreCase("Estrategia"))
				iconId = R.drawable.estrategia;

			else if (newspName.equalsIgnoreCase("Pulso"))
				iconId = R.drawable.pulso;

			else if (newspName.equalsIgnoreCase("SoyChile"))
				iconId = R.drawable.soychile;

			else if (newspName.equalsIgnoreCase("El Gráfico"))
				iconId = R.drawable.el_grafico;

			else if (newspName.equalsIgnoreCase("24 Horas"))
				iconId = R.drawable.vhoras;

			else if (newspName.equalsIgnoreCase("El Ovallino"))
				iconId = R.drawable.ovallino;

			else if (newspName.equalsIgnoreCase("El Día"))
				iconId = R.drawable.eldia;

			else if (newspName.equalsIgnoreCase("Diario Chañarcillo"))
				iconId = R.drawable.chanarcillo;

			else if (newspName.equalsIgnoreCase("La Prensa"))
				iconId = R.drawable.la_prensa;

			else if (newspName.equalsIgnoreCase("La Prensa Austral"))
				iconId = R.drawable.la_prensa_austral;

			else if (newspName.equalsIgnoreCase("EL Heraldo"))
				iconId = R.drawable.el_heraldo;

			else if (newspName.equalsIgnoreCase("La Nación"))
				iconId = R.drawable.la_nacion;

			else if (newspName.equalsIgnoreCase("Cambio 21"))
				iconId = R.drawable.cambio21;
		}

		return iconId;
	}

	/**
	 * Groups the two views getView looks up for a row. A new holder is made on every call.
	 */
	private class ViewHolder {
		TextView name;
		CheckBox favCheckBox;
	}

}
