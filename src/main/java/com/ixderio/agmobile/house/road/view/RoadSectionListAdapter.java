/*
 * Adapter that inflates item_road_section rows into a holder that keeps the photo, name, start and
 * end views. Binding runs the base class binding first and then sets the photo to a placeholder
 * image.
 */
package com.ixderio.agmobile.house.road.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.busi.bpm.viewlist.view.BaseViewListAdapter;
import com.ixderio.agmobile.house.R;

public class RoadSectionListAdapter extends BaseViewListAdapter {

    public RoadSectionListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_road_section, parent, false);
        return new RoadSectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseDataViewHolder holder, int position) {
        // The base binding runs first, and the placeholder is then set on every bound row.
        super.onBindViewHolder(holder, position);
        if (holder instanceof RoadSectionViewHolder) {
            RoadSectionViewHolder vh = (RoadSectionViewHolder) holder;
            vh.photoView.setImageResource(R.mipmap.bga_pp_ic_holder_light);
        }
    }

    /**
     * Looks up the row's views once when it is created, so binding does not repeat findViewById.
     */
    private class RoadSectionViewHolder extends BaseViewListAdapter.BaseDataViewHolder {


        ImageView photoView;
        TextView tv_name;
        TextView startView, endView;

        RoadSectionViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            startView = (TextView) itemView.findViewById(R.id.tv_start);
            endView = (TextView) itemView.findViewById(R.id.tv_end);

        }

    }
}
