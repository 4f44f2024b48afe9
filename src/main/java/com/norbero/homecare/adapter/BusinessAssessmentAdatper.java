/*
 * Renders customer reviews, one row per entry: a masked user name, a star rating parsed from the
 * quality string, dates, the review text, an optional merchant reply and a grid of attached
 * images. getView builds a separate image adapter for each row, fills it from the entry's URL
 * array, and wires grid taps to showBigImageDilaog, which opens a dialog showing that image.
 * addAll replaces the list and caches its size in count, which is what getCount reports.
 */
package com.norbero.homecare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norbero.homecare.R;
import com.norbero.homecare.entity.BusinessCommentImageEntity;
import com.norbero.homecare.entity.BusinessDeatilsAssessmentListEntity;
import com.norbero.homecare.framework.widget.dialog.CustomDialog;
import com.norbero.homecare.framework.widget.view.BigImageView;
import com.norbero.homecare.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BusinessAssessmentAdatper extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private int count = 0;
	private List<BusinessDeatilsAssessmentListEntity> list = new ArrayList<BusinessDeatilsAssessmentListEntity>();
	/**
	 * Holds the most recently opened image dialog; each tap overwrites it.
	 */
	private CustomDialog mDialog;

	public BusinessAssessmentAdatper(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return count;
	}

	public void addAll(List<BusinessDeatilsAssessmentListEntity> data) {
		if (data == null || data.isEmpty()) {
			list.clear();
			count = list.size();
			this.notifyDataSetChanged();
			return;
		}
		list.clear();
		list.addAll(data);
		count = list.size();
		this.notifyDataSetChanged();
	}

	@Override
	public BusinessDeatilsAssessmentListEntity getItem(int position) {
		if (list == null || list.isEmpty() || position < 0
				|| position >= count) {
			return new BusinessDeatilsAssessmentListEntity();
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BusinessDeatilsAssessmentListEntity obj = list.get(position);
		convertView = inflater.inflate(R.layout.business_assessment_item,
				parent, false);
		// The assessment_time id is passed twice, so createTime and assessmentTime refer to the
		// same TextView and both receive the creation time below.
		ViewHolder holder = new ViewHolder(
				(ImageView) convertView.findViewById(R.id.user_icon),
				(TextView) convertView.findViewById(R.id.user_name),
				(RatingBar) convertView.findViewById(R.id.recommend_rateGrade),
				(TextView) convertView.findViewById(R.id.assessment_time),
				(TextView) convertView.findViewById(R.id.business_rateGrade),
				(TextView) convertView.findViewById(R.id.assessment_time),
				(TextView) convertView
						.findViewById(R.id.assessment_details_textview),
				(GridView) convertView
						.findViewById(R.id.assessment_details_gridview),
				(TextView) convertView
						.findViewById(R.id.business_back_assessment_textview));
		convertView.setTag(holder);
		if (StringUtil.isNotNull(obj.getName())) {
			// Only the first character of the name is shown, then "**": "Zhang" becomes "Z**".
			holder.userName.setText(new StringBuilder(obj.getName()
					.substring(0, 1)).append("**").toString());
		} else {
			holder.userName.setText("未知用户名");
		}
		// The rating comes from parsing the quality string, so "4.5" gives 4.5 stars, while null
		// or text that isn't a number, such as "good", falls back to 0.
		if (StringUtil.isNull(obj.getQuality())) {
			holder.recommendrateGrade.setRating(0);
		} else {
			try {
				holder.recommendrateGrade.setRating(Float.parseFloat(obj
						.getQuality()));
			} catch (Exception e) {
				holder.recommendrateGrade.setRating(0);
			}
		}
		holder.createTime.setText(obj.getCreateTime());
		// The raw quality string is also shown as text, unparsed, so "good" appears here even
		// though the stars show 0.
		holder.businessRateGrade.setText(obj.getQuality());
		holder.assessmentTime.setText(obj.getCreateTime());
		holder.assessmentDetailsTextview.setText(obj.getEvaluate());
		// 加载列表
		final BusinessAssessmentImageAdapter businessAssessmentImageAdapter = new BusinessAssessmentImageAdapter(
				mContext);
		// Each row gets its own image adapter; the click listener captures it and passes the
		// tapped image's URL to showBigImageDilaog.
		holder.assessmentDetailsGridview
				.setAdapter(businessAssessmentImageAdapter);
		holder.assessmentDetailsGridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						showBigImageDilaog(businessAssessmentImageAdapter
								.getItem(position).getUrl());
					}
				});
		// 图片列表
		String[] imagesString = obj.getUrlList();
		// getUrlList must return a non-null array, because its length is read directly; each
		// string is wrapped in an image entity.
		List<BusinessCommentImageEntity> businessCommentImageList = new ArrayList<BusinessCommentImageEntity>();
		// An empty array skips addAll, so the row's grid stays empty.
		if (imagesString.length > 0) {
			for (int i = 0; i < imagesString.length; i++) {
				BusinessCommentImageEntity businessCommentImageEntity = new BusinessCommentImageEntity();
				businessCommentImageEntity.setUrl(imagesString[i]);
				businessCommentImageList.add(businessCommentImageEntity);
			}
			businessAssessmentImageAdapter.addAll(businessCommentImageList);
		}
		// 商家回复
		if (StringUtil.isNotNull(obj.getReply())) {
			// A non-empty reply is shown after the merchant-reply label; otherwise the view is
			// GONE and takes no space.
			holder.businessBackAssessmentTextview.setVisibility(View.VISIBLE);
			holder.businessBackAssessmentTextview.setText("商家回复："
					+ obj.getReply());
		} else {
			holder.businessBackAssessmentTextview.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class ViewHolder {
		public ImageView userIcon;
		public TextView userName;
		public RatingBar recommendrateGrade;
		public TextView createTime;
		public TextView businessRateGrade;
		public TextView assessmentTime;
		public TextView assessmentDetailsTextview;
		public TextView businessBackAssessmentTextview;
		public GridView assessmentDetailsGridview;

		public ViewHolder(ImageView iconImage, TextView userName,
				RatingBar recommendrate, TextView createTime,
				TextView businessRateGrade, TextView assessmentTime,
				TextView assessmentDetailsTextview,
				GridView assessmentDetailsGridview,
				TextView businessBackAssessmentTextview) {
			this.userIcon = iconImage;
			this.recommendrateGrade = recommendrate;
			this.userName = userName;
			this.createTime = createTime;
			this.businessRateGrade = businessRateGrade;
			this.assessmentTime = assessmentTime;
			this.assessmentDetailsTextview = assessmentDetailsTextview;
			this.assessmentDetailsGridview = assessmentDetailsGridview;
			this.businessBackAssessmentTextview = businessBackAssessmentTextview;
		}
	}

	// 显示大图 dilaog
	public void showBigImageDilaog(String url) {
		// Each call builds and shows a new dialog titled for review images, with BigImageView
		// supplying the content view for the URL.
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		BigImageView mBigImageView = new BigImageView();
		builder.setTitle("评价图片");
		builder.setContentView(mBigImageView.getImageContentView(mContext, url));
		mDialog = builder.create();
		mDialog.show();
	}

}
