/*
 * Lists warehouse receipt entries from CangdanBean.DataBean in the item_trade_cangdangongshi
 * layout. Binding copies the id, status, market, pledge state, tonnage and issue date into the
 * row. The click handler is attached once per holder when it is created. At click time it finds
 * the bean from the holder's current layout position and passes it to the listener set with
 * setOnItemClickListener.
 */
package com.zenvavik.chinatrade.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvavik.chinatrade.Bean.CangdanBean;
import com.zenvavik.chinatrade.R;

import java.util.ArrayList;

public class CangdanAdapter extends RecyclerView.Adapter<CangdanAdapter.CangdanHolder> {
  private Context context;
  private OnItemClickListener onItemClickListener;
  /**
   * The caller's list; binding and the click lookup both index into it directly.
   */
  private ArrayList<CangdanBean.DataBean> cangdanbeanArraylist;

  public CangdanAdapter(Context context, ArrayList<CangdanBean.DataBean> cangdanbeanArraylist) {
    this.context = context;
    this.cangdanbeanArraylist = cangdanbeanArraylist;
  }

  @Override
  public int getItemViewType(int position) {
    return 0;
  }

  @NonNull
  @Override
  public CangdanHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    CangdanHolder viewHolder = null;
    switch (viewType) {
      case 0:
        View view = LayoutInflater.from(context).inflate(R.layout.item_trade_cangdangongshi, parent, false);
        viewHolder =  new CangdanHolder(view);
        break;
    }
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(@NonNull CangdanHolder holder, int position) {
    switch (getItemViewType(position)) {
      case 0:
        CangdanBean.DataBean data = cangdanbeanArraylist.get(position);
        holder.cdgs_item_id_text.setText(data.getReceiptID());
        holder.cdgs_item_status_text.setText(data.getStatusName());
        holder.cdgs_item_market_text.setText("签发市场:" + data.getMarketName());
        // Maps the two pledge flags to display text: "是" becomes "已质押" and "否" becomes "未质押".
        if (data.getIsPledge().equals("是")){
          holder.cdgs_item_pledge_text.setText("已质押");
        }else  if (data.getIsPledge().equals("否")){
          holder.cdgs_item_pledge_text.setText("未质押");
        }
        // The quantity followed by the tonne unit, so 20 gives "仓单数量:20吨".
        holder.cdgs_item_num_text.setText("仓单数量:" + data.getNum() + "吨");
        holder.cdgs_item_date_text.setText(data.getIssueDate());
        break;
    }
  }

  @Override
  public int getItemCount() {
    return cangdanbeanArraylist.size();
  }

  class CangdanHolder extends RecyclerView.ViewHolder {
    private  TextView cdgs_item_id_text;
    private  TextView cdgs_item_status_text;
    private  TextView cdgs_item_market_text;
    private  TextView cdgs_item_pledge_text;
    private  TextView cdgs_item_num_text;
    private  TextView cdgs_item_date_text;

    public CangdanHolder(@NonNull View itemView) {
      super(itemView);
      cdgs_item_id_text = itemView.findViewById(R.id.cdgs_item_id_text);
      cdgs_item_status_text = itemView.findViewById(R.id.cdgs_item_status_text);
      cdgs_item_market_text = itemView.findViewById(R.id.cdgs_item_market_text);
      cdgs_item_pledge_text = itemView.findViewById(R.id.cdgs_item_pledge_text);
      cdgs_item_num_text = itemView.findViewById(R.id.cdgs_item_num_text);
      cdgs_item_date_text = itemView.findViewById(R.id.cdgs_item_date_text);
      // Set once per holder rather than on every bind; getLayoutPosition is read at click time, so
      // the bean matches whatever row the holder shows at that moment.
      itemView.setOnClickListener(view -> {
        // The listener is read when the row is tapped, so it can be set or replaced after holders
        // already exist.
        if (null != onItemClickListener) {
          onItemClickListener.OnItemClick(view, cangdanbeanArraylist.get(getLayoutPosition()));
        }
      });
    }
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.onItemClickListener = listener;
  }

  public interface OnItemClickListener {
    void OnItemClick(View view, CangdanBean.DataBean data);
  }
}
