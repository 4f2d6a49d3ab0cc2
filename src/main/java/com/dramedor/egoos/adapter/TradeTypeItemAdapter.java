/*
 * Lists record-type filter rows, each with an icon, a name and a checkbox, and binds only the
 * entries that are TypeDetail objects. Row views are recycled through a ViewHolder kept in the
 * view tag.
 */
package com.dramedor.egoos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.BaseEntity;

import java.util.List;

public class TradeTypeItemAdapter extends BaseAdapter{
    private Context context;
    private List<BaseEntity> datas;
    
    public TradeTypeItemAdapter(Context context,List<BaseEntity> datas){
        this.context = context;
        this.datas = datas;
    }
    
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int arg0) {
        // This always returns null and getItemId always returns 0, so callers have to read the
        // entry from their own list by position.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        ViewHolder localv = null;
        if(arg1 == null){
            localv = new ViewHolder();
            arg1 = LayoutInflater.from(context).inflate(R.layout.record_filter_item, null);
            localv.type_icon = (ImageView) arg1.findViewById(R.id.type_icon);
            localv.type_name = (TextView) arg1.findViewById(R.id.type_name);
            localv.type_status = (CheckBox) arg1.findViewById(R.id.type_status);
            arg1.setTag(localv);
        }else{
            localv = (ViewHolder) arg1.getTag();
        }
        // arg0 is the row position and must lie within datas, or get throws
        // IndexOutOfBoundsException.
        BaseEntity  mTradeTypeDeatailItem = datas.get(arg0);
        
        // Only TypeDetail entries are bound: their id is used as a drawable resource ID for the
        // icon and their name as the label.
        if(mTradeTypeDeatailItem instanceof TypeDetail){
          localv.type_icon.setImageResource(((TypeDetail) mTradeTypeDeatailItem).id);
          localv.type_name.setText(((TypeDetail) mTradeTypeDeatailItem).name);
        }
        return arg1;
    }
class ViewHolder{
    ImageView type_icon;
    TextView type_name;
    CheckBox type_status;
}
}
