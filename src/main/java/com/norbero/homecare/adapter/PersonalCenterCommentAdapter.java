/*
 * Shows a user's own reviews of businesses as list rows, each with the business icon and name, a
 * star rating and its text form, the review time and text, a grid of attached pictures and, when
 * present, the business's reply. addAll replaces the backing list and the cached count, and
 * getCount, getItem and getView all read them, so addAll is the only way the rows change. getView
 * builds a fresh row and a fresh picture adapter for every position. Tapping a picture in a row's
 * grid passes its URL to showBigImageDilaog, which opens a titled dialog with an enlarged view.
 */
package com.norbero.homecare.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norbero.homecare.R;
import com.norbero.homecare.entity.PersonalMyCommentEntity;
import com.norbero.homecare.framework.widget.dialog.CustomDialog;
import com.norbero.homecare.framework.widget.view.BigImageView;
import com.norbero.homecare.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评价Adapter
 */
public class PersonalCenterCommentAdapter extends BaseAdapter {
    private Context mContext;

    private LayoutInflater inflater;

    /**
     * Holds the most recently created picture dialog; each call to showBigImageDilaog replaces it.
     */
    private CustomDialog mDialog;
    /**
     * Row count reported by getCount; only addAll sets it, to the list size, and getItem uses it
     * as the upper bound.
     */
    private int count = 0;

    public PersonalCenterCommentAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    private List<PersonalMyCommentEntity> list = new ArrayList<PersonalMyCommentEntity>();

    @Override
    public int getCount() {
        return count;
    }

    /**
     * A null or empty argument returns early, so the rows already shown stay as they are;
     * otherwise the list is replaced in full, not appended to, and the view is told to redraw.
     */
    public void addAll(List<PersonalMyCommentEntity> data) {
        if (data == null || data.isEmpty()) {
            return;
        }

        list.clear();
        list.addAll(data);
        count = list.size();
        notifyDataSetChanged();
    }

    /**
     * Positions outside 0..count-1, or an empty list, yield a new empty entity instead of null or
     * an exception, so callers can read fields without a null check.
     */
    @Override
    public PersonalMyCommentEntity getItem(int position) {
        if (list == null || list.isEmpty() || position < 0 || position >= count) {
            return new PersonalMyCommentEntity();
        }

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        View view = null;
        final ViewHolder holder;
        // Reads the list directly, so position must be below count; getItem's fallback does not
        // apply here.
        final PersonalMyCommentEntity obj = list.get(position);

        // The recycled view passed in is not reused; a new row is inflated on every call, so each
        // row starts from the layout's defaults.
        view = inflater.inflate(R.layout.center_mycomment_item, parent, false);
        holder = new ViewHolder((ImageView) view.findViewById(R.id.business_imageview), (TextView) view
                .findViewById(R.id.business_name), (RatingBar) view.findViewById(R.id.grade_ratingbar), (TextView) view
                .findViewById(R.id.grade_textview), (TextView) view.findViewById(R.id.comment_time_textview), (TextView) view
                .findViewById(R.id.comment_message_textview), (GridView) view.findViewById(R.id.images_gridview), (TextView) view
                .findViewById(R.id.business_back_assessment_textview));
        view.setTag(holder);

        if (StringUtil.isNotNull(obj.getAllianceImg())) {
            Picasso.with(mContext).load(("http://" + obj.getAllianceImg()).replaceAll("\\\\", "/"))
                    .error(R.drawable.default_business_icon).into(holder.businessIconImageview);
        }
        holder.businessNameTextView.setText(obj.getAllianceName());
        holder.commentGradeTextView.setText(StringUtil.stringToRateString(obj.getAverage(), "5.0"));
        holder.commentTimeTextView.setText(obj.getEstimateTime());
        holder.commentMessageTextView.setText(obj.getContext());
        // parseFloat throws on non-numeric text and on null, and both fall back to a full 5.0; for
        // example "4.5" gives 4.5 stars and "abc" gives 5.0.
        try {
            holder.commentGradeRateBar.setRating(Float.parseFloat(obj.getAverage()));
        } catch (Exception e) {
            holder.commentGradeRateBar.setRating(5.0f);
        }

        // 找到GRIDView
        final PersonalMyCommentImageAdapter personalMyCommentImageAdapter = new PersonalMyCommentImageAdapter(mContext);

        holder.imageGridView.setAdapter(personalMyCommentImageAdapter);

        holder.imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                showBigImageDilaog(personalMyCommentImageAdapter.getItem(position).getUrl());
            }
        });

        // Pictures are added only when the list is non-empty, otherwise the grid stays empty.
        if (obj.getIuList().size() > 0) {
            personalMyCommentImageAdapter.addAll(obj.getIuList());
        }

        // GONE rather than INVISIBLE, so rows without a reply leave no space for it; a reply is
        // shown after the prefix "商家回复：".
        if (StringUtil.isNotNull(obj.getReply())) {
            holder.businessBackAssessmentTextview.setVisibility(View.VISIBLE);
            holder.businessBackAssessmentTextview.setText("商家回复：" + obj.getReply());
        } else {
        	holder.businessBackAssessmentTextview.setVisibility(View.GONE);
        }

        return view;
    }

    private class ViewHolder {

        public ViewHolder(ImageView businessIconImageview, TextView businessNameTextView, RatingBar commentGradeRateBar,
                TextView commentGradeTextView, TextView commentTimeTextView, TextView commentMessageTextView,
                GridView imageGridView, TextView businessBackAssessmentTextview) {
            this.businessIconImageview = businessIconImageview;
            this.businessNameTextView = businessNameTextView;
            this.commentGradeRateBar = commentGradeRateBar;
            this.commentGradeTextView = commentGradeTextView;
            this.commentTimeTextView = commentTimeTextView;
            this.commentMessageTextView = commentMessageTextView;
            this.imageGridView = imageGridView;
            this.businessBackAssessmentTextview = businessBackAssessmentTextview;
        }

        public ImageView businessIconImageview;
        public TextView businessNameTextView;
        public RatingBar commentGradeRateBar;
        public TextView commentGradeTextView;
        public TextView commentTimeTextView;
        public TextView commentMessageTextView;
        public GridView imageGridView;
        public TextView businessBackAssessmentTextview;
    }

    protected void startActivity(Intent intent) {
    }

    protected Context getActivity() {
        return null;
    }

    /**
     * Builds a dialog titled "评价图片" whose content BigImageView creates from the URL, stores it in
     * mDialog and shows it.
     */
    public void showBigImageDilaog(final String url) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        BigImageView mBigImageView = new BigImageView();

        builder.setTitle("评价图片");
        builder.setContentView(mBigImageView.getImageContentView(mContext, url));
        mDialog = builder.create();
        mDialog.show();
    }

}
