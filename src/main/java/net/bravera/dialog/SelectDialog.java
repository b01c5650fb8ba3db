/*
 * Shows a list of EntityBase items in a dialog sized to its content and reports the tapped one to
 * an OnSelectSuccess callback. The constructor keeps the list and callback. onCreate sizes the
 * window and calls initView, which binds the list through the inner Adapter and wires the item and
 * cancel handlers. Each row shows the item's name.
 */
package net.bravera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import core.adapter.ArrayWapperAdapter;

import java.util.List;

import net.bravera.card.R;
import net.bravera.table.EntityBase;

public class SelectDialog extends Dialog {
    WindowManager.LayoutParams p;
    Button negativeButton;
    Context context;
    private List<EntityBase> data;
    private OnSelectSuccess listener;
    private ListView message;

    /**
     * data is a raw List; every element must be an EntityBase, because the click handler and the
     * adapter cast items to it.
     */
    public SelectDialog(Context context, List data, OnSelectSuccess listener) {
        super(context, R.style.mydialog2);
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_PROGRESS);

        setContentView(R.layout.customer_dialog_list_layout);
        // 设置宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels; // 屏幕高（像素，如：800p）

        p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // Both sizes are WRAP_CONTENT, so the window takes the size of its content rather than of
        // the screen.
        p.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        p.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);
        initView();

    }

    private void initView() {
        message = (ListView) findViewById(R.id.message);
        negativeButton = (Button) findViewById(R.id.negativeButton);
        Adapter adapter = new Adapter(context, data);
        message.setAdapter(adapter);
        message.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // parent.getAdapter() is the Adapter below, so getItem(position) is the element at
                // that index in data.
                EntityBase obj = (EntityBase) parent.getAdapter().getItem(
                        position);
                // The dialog closes only after the callback runs; with no listener, a tap leaves
                // it open.
                if (listener != null) {
                    listener.success(obj);
                    dismiss();
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Cancel closes the dialog without calling the listener.
                dismiss();
            }
        });

    }

    class Adapter extends ArrayWapperAdapter<EntityBase> {

        public Adapter(Context context, List<EntityBase> objects) {
            super(context, objects);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Row views are reused. A new row inflates item_dialog_list and stores its ViewHolder
            // as the tag, while a reused row takes the holder back from the tag, so the
            // findViewById lookups run once per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.item_dialog_list, null);
                holder.ivIcon = (ImageView) convertView
                        .findViewById(R.id.ivIcon);
                holder.tvTitle = (TextView) convertView
                        .findViewById(R.id.tvTitle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            // Appending "" turns the name into a String, so a null name shows as the text "null".
            holder.tvTitle.setText(getItem(position).getName() + "");
            return convertView;

        }

        class ViewHolder {
            public TextView tvTitle;
            public ImageView ivIcon;
        }
    }

    public interface OnSelectSuccess {
        void success(EntityBase obj);
    }
}
