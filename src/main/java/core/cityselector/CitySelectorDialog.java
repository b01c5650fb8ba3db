package core.cityselector;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import core.dao.CityDataHelper;

import java.util.List;

import net.bravera.card.R;

/**
 * City picker: the provinces are listed first, a tapped province lists its cities, and the
 * tapped city goes to the listener.
 */
public class CitySelectorDialog extends Dialog {
	private Context context;
	private OnSelectSuccess listener;
	private ListView list;
	private String province;

	public CitySelectorDialog(Context context, OnSelectSuccess listener) {
		super(context, R.style.mydialog2);
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customer_dialog_list_layout);
		list = (ListView) findViewById(R.id.message);
		setItems(CityDataHelper.getAllProvince());
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = (String) parent.getAdapter().getItem(position);
				if (province == null) {
					province = name;
					setItems(CityDataHelper.getAllCity(name));
				} else {
					if (listener != null) {
						listener.onSuccess(name);
					}
					dismiss();
				}
			}
		});
		findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void setItems(List<String> names) {
		list.setAdapter(new ArrayAdapter<String>(context, R.layout.item_dialog_list, R.id.tvTitle, names));
	}

	public interface OnSelectSuccess {
		void onSuccess(String city);
	}
}
