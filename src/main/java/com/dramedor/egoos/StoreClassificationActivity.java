package com.dramedor.egoos;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.StoreClassificationBean;
import com.dramedor.egoos.manager.StoreClassificationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺内的商品分类（接口 509）。MallStoreDetailActivity 以 extra "id"（店铺 id）打开本页，
 * 点选一个分类后以 extra "classId" 返回 RESULT_OK。
 */
public class StoreClassificationActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private final int MSG_CLASSIFICATION = 1;

    private ListView lvClassification;
    private ClassificationAdapter adapter;
    private final List<StoreClassificationBean.Classification> classifications = new ArrayList<StoreClassificationBean.Classification>();

    private String agentId;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CLASSIFICATION:
                    StoreClassificationBean bean = (StoreClassificationBean) msg.obj;
                    if ("1".equals(bean.getStatus())) {
                        if (bean.getList() != null) {
                            classifications.addAll(bean.getList());
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // status and error stay null when no reply came
                        Toast.makeText(StoreClassificationActivity.this,
                                "获取分类失败" + (bean.getError() == null ? "" : " " + bean.getError()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", getString(R.string.storeClassification));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_class_fication);
        agentId = getIntent().getStringExtra("id");
        lvClassification = (ListView) findViewById(R.id.classification_list);
        adapter = new ClassificationAdapter();
        lvClassification.setAdapter(adapter);
        lvClassification.setOnItemClickListener(this);
        startClassificationThread();
    }

    private void startClassificationThread() {
        new Thread() {
            @Override
            public void run() {
                // doRequest never returns null
                StoreClassificationBean bean = StoreClassificationManager.newInstance().doRequest(agentId);
                Message msg = new Message();
                msg.what = MSG_CLASSIFICATION;
                msg.obj = bean;
                handler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("classId", classifications.get(position).getId());
        setResult(RESULT_OK, intent);
        finish();
    }

    private class ClassificationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return classifications.size();
        }

        @Override
        public Object getItem(int position) {
            return classifications.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.classification_list_item, parent, false);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.classification_txt);
            tv.setText(classifications.get(position).getCategorydesc());
            return convertView;
        }
    }
}
