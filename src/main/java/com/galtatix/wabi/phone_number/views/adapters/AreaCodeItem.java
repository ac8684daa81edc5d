/*
 * Represents one row of the area-code list: either a real AreaCode or the catch-all "any" row. The
 * two constructors keep these cases apart. The private one leaves areaCode null and is reached
 * only through createAnyItem, while the public one always sets any to false. bindView reads that
 * flag to choose what text to show, and AreaCodeAdapter reads it on click to choose the listener
 * method.
 */
package com.galtatix.wabi.phone_number.views.adapters;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.model.virtualphone.areacode.AreaCode;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class AreaCodeItem extends AbstractItem<AreaCodeItem, AreaCodeItem.ViewHolder> {
    private final AreaCode areaCode;
    /**
     * Boxed, but the shown code only ever sets it from the literals true or false, so the unboxing
     * in isAny never meets null.
     */
    private final Boolean any;

    private AreaCodeItem(Boolean any){
        areaCode = null;
        this.any = any;
    }
    public static AreaCodeItem createAnyItem(){
        return new AreaCodeItem(true);
    }
    public AreaCodeItem(AreaCode areaCode) {
        this.areaCode = areaCode;
        this.any = false;
    }

    //The unique ID for this type of item
    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.list_item_area_code;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Returns null for the "any" row, so callers should check isAny first.
     */
    public AreaCode getAreaCode() {
        return areaCode;
    }

    public boolean isAny(){ return any; }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindView(ViewHolder holder, List<Object> payloads) {
        super.bindView(holder, payloads);
        if (isAny()){
            // The "any" row has no prefix. The text is cleared explicitly because a reused holder
            // may still show the prefix of an earlier area code.
            holder.area_code_prefix.setText("");
            holder.area_region.setText(R.string.any);
        } else {
            holder.area_region.setText(areaCode.getDescription());
            holder.area_code_prefix.setText(areaCode.getCodePrefix());
        }
    }

    /**
     * Field names must match the binding class, which assigns and clears these fields by name.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.area_code_prefix)
        TextView area_code_prefix;

        @BindView(R.id.area_region)
        TextView area_region;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
