/*
 * Full-screen search dialog that keeps a list of past search terms and opens SellerSearchActivity
 * with the chosen term in the extra "key". Each show() reads the saved history into an
 * AutoViewGroup through an ArrayAdapter. The search button adds a new term to that list and saves
 * the whole list under "search_history". Tapping a past term or searching both start the activity
 * and close the dialog. The clear control removes the saved list and reloads, which hides the
 * control again.
 */
package net.bravera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.util.CommonUtil;
import core.util.ShareprefenceUtil;
import core.view.AutoViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.bravera.activity.SellerSearchActivity;
import net.bravera.card.R;

/**
 * 搜索
 */
public class SearchPanDialog extends Dialog implements android.view.View.OnClickListener {

    private static final String TAG = "SearchPanDialog";
    private ImageView head_goback;
    private ArrayList<View> mViewArray = new ArrayList<View>();
    private AutoViewGroup search_history;
    private EditText search_et;
    private View clear_history;
    private LinearLayout content;
    private ArrayAdapter<String> adapter;
    private TextView search;
    /**
     * In-memory copy of the saved terms; loadData replaces it with the list read back from
     * storage, so after a show it is the same list the adapter displays.
     */
    private List<String> history = new ArrayList<String>();
    WindowManager.LayoutParams p;
    Context context;

    public SearchPanDialog(Context context) {
        super(context, R.style.mydialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_PROGRESS);

        setContentView(R.layout.seller_search_pan);
        // 设置宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels; // 屏幕高（像素，如：800p）
        p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // Width comes from the display metrics in pixels (e.g. 1080 on a 1080-wide screen) and
        // height is MATCH_PARENT, so the dialog covers the screen.
        p.width = screenWidth;
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(p);

        // Views must be looked up before setListener attaches handlers to them.
        initView();
        setListener();
    }

    private void setListener() {
        head_goback.setOnClickListener(this);
        clear_history.setOnClickListener(this);
        search_history
                .setOnitemClickListener(new AutoViewGroup.OnitemClickListener() {

                    @Override
                    public void OnitemClick(AutoViewGroup parent, View item,
                                            int position) {
                        // The adapter is the one built in loadData, so position indexes the
                        // current history list.
                        String searchKey = (String) parent.getAdapter().getItem(
                                position);

                        context.startActivity(new Intent(context, SellerSearchActivity.class)
                                .putExtra("key", searchKey));
                        dismiss();
                    }
                });
        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String key = search_et.getText().toString();
                // Empty input shows a toast and leaves the dialog open; text of only spaces is not
                // empty and is searched as typed.
                if (key.equals("")) {
                    CommonUtil.showToast("请输入搜索内容", context);
                } else {
                    // A term already in the list is neither added nor saved again, so each term
                    // appears once, kept in the order it was first searched.
                    if (!history.contains(key)) {
                        history.add(key);
                        // The whole list is written each time, replacing what was stored under
                        // "search_history".
                        ShareprefenceUtil.saveObject(getContext(), "search_history", history);
                    }
                    context.startActivity(new Intent(context, SellerSearchActivity.class)
                            .putExtra("key", key));
                    dismiss();
                }

            }
        });

    }

    private void loadData(int flag) {
        // Clearing first means that if nothing is stored, or the stored value is not a List,
        // history ends up empty instead of keeping old terms.
        history.clear();
        Object o = ShareprefenceUtil.readObject(getContext(), "search_history"); // 加载历史记录
        if (o != null && o instanceof List) {
            // Unchecked cast: the elements are taken to be Strings, as the search button saves
            // them.
            history = (List<String>) o;
        }
        adapter = new ArrayAdapter<String>(getContext(), R.layout.textview_item,
                history);
        search_history.setAdapter(adapter);
        // The clear control shows only when there is at least one term.
        if (adapter.getCount() > 0) {
            clear_history.setVisibility(View.VISIBLE);
        } else {
            clear_history.setVisibility(View.GONE);
        }
    }

    private void initView() {
        search_et = (EditText) findViewById(R.id.search_et);
        head_goback = (ImageView) findViewById(R.id.head_goback);
        search = (TextView) findViewById(R.id.search);
        search_history = (AutoViewGroup) findViewById(R.id.search_history);
        clear_history = findViewById(R.id.clear_history);
        clear_history.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.head_goback:
                dismiss();
                break;
            case R.id.clear_history:
                // Remove, then reload: the reload finds nothing stored, so the list empties and
                // the clear control is hidden.
                ShareprefenceUtil.clearObject(getContext(), "search_history");
                loadData(0);
                break;
            default:
                break;
        }

    }

    @Override
    public void show() {
        // super.show() creates the dialog first if needed, so the views exist before loadData uses
        // them; history is re-read on every show.
        super.show();
        loadData(0);
    }

    public interface OnLoginSuccess {
        public void success();
    }

}
