/*
 * Renders recommended-business rows with an image, name, star rating, review count, minimum order,
 * delivery fee, discount and online-payment badges, delivery time and distance. addAll replaces or
 * appends depending on its flag, keeps the count field in step with the list and notifies the
 * view. getView inflates home_recommend_item for each position and sizes the image box to a
 * quarter of the screen width. It then loads the remote image with Picasso and fills every field,
 * using fixed fallback text when a value is empty.
 */
package com.norbero.homecare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norbero.homecare.R;
import com.norbero.homecare.entity.HomeRecommendEntity;
import com.norbero.homecare.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendAdatper extends BaseAdapter
{
    private Context mContext = null;
    private LayoutInflater inflater = null;

    /**
     * Mirrors list.size() after every branch of addAll. getCount and the bounds check in getItem
     * read it.
     */
    private int count = 0;
    private List<HomeRecommendEntity> list = new ArrayList<HomeRecommendEntity>();

    public HomeRecommendAdatper(Context context)
    {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public int getCount()
    {
        return count;
    }

    /**
     * With istop true the list is refreshed from scratch. With false the data is appended after
     * the existing rows.
     */
    public void addAll(List<HomeRecommendEntity> data, boolean istop)
    {
        // The append branch has no null check, so data must be non-null here, because
        // ArrayList.addAll throws NullPointerException on null. An empty list still triggers
        // notifyDataSetChanged.
        if (!istop)
        {
            list.addAll(data);
            count = list.size();
            notifyDataSetChanged();
        }
        else
        {
            if (data != null && !data.isEmpty())
            {
                list.clear();
                list.addAll(data);
                count = list.size();
                notifyDataSetChanged();
            }
            else
            {
                // A refresh that returns nothing drops the old rows, so the list shows empty
                // rather than stale results.
                list.clear();
                count = list.size();
                notifyDataSetChanged();
            }
        }
    }

    public HomeRecommendEntity getItem(int position)
    {
        // Positions outside 0..count-1 return a blank HomeRecommendEntity instead of throwing.
        if (list != null && !list.isEmpty() &&
                (position >= 0 && position < count))
        {
            return list.get(position);
        }
        else
        {
            return new HomeRecommendEntity();
        }
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        HomeRecommendEntity obj = list.get(position);
        // The row is inflated anew on each call and the passed view is ignored. That is why the
        // INVISIBLE badge states set below never need resetting for later rows.
        view = inflater.inflate(R.layout.home_recommend_item, parent, false);
        ViewHolder holder = new ViewHolder(
                (LinearLayout) view.findViewById(R.id.imageview_layout),
                (ImageView) view.findViewById(R.id.recommend_imageview),
                (TextView) view.findViewById(R.id.recommend_name),
                (RatingBar) view.findViewById(R.id.recommend_rateGrade),
                (TextView) view.findViewById(R.id.recommend_rateNum),
                (TextView) view.findViewById(R.id.recommend_startingPrice),
                (TextView) view.findViewById(R.id.recommend_deilverymoney),
                (ImageView) view.findViewById(R.id.recommend_discount),
                (ImageView) view.findViewById(R.id.recommend_payment),
                (TextView) view.findViewById(R.id.recommend_deilverytime),
                (TextView) view.findViewById(R.id.recommend_distance));
        view.setTag(holder);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Display width in pixels, used to size the image box relative to the screen.
        int screenWidth = wm.getDefaultDisplay().getWidth();
        String imageUrl = ("http://" + obj.getImageUrl()).replaceAll("\\\\", "/");
        // If the load fails, Picasso shows the default business icon in the image view.
        Picasso.with(mContext).load(imageUrl).error(R.drawable.default_business_icon).into(holder.recommendImageView);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Makes a square box a quarter of the screen width, overriding the WRAP_CONTENT and
        // MATCH_PARENT given to the constructor. On a 1080-pixel screen it is 270 by 270.
        linearParams.height = screenWidth / 4;
        linearParams.width = screenWidth / 4;
        holder.recommendImageViewLayout.setLayoutParams(linearParams);
        holder.recommendName.setText(obj.getName());
        // A grade that StringUtil.isNull flags shows zero stars. Otherwise the string is parsed,
        // so "4.5" gives 4.5 stars, and a non-numeric value makes parseFloat throw
        // NumberFormatException.
        if (StringUtil.isNull(obj.getRateGrade()))
        {
            holder.recommendRateGrade.setRating(0f);
        }
        else
        {
            holder.recommendRateGrade.setRating(Float.parseFloat(obj.getRateGrade()));
        }
        // Shows the count followed by a fixed review suffix, with 0 when the count is absent.
        if (StringUtil.isNull(obj.getRateNum()))
        {
            holder.recommendRateNum.setText("0条评价");
        }
        else
        {
            holder.recommendRateNum.setText(obj.getRateNum() + "条评价");
        }
        // Falls back to 0 only when StringUtil.eq matches the empty string. Otherwise the price
        // goes between the fixed label and the currency suffix, and the delivery fee below follows
        // the same rule.
        if (StringUtil.eq("", obj.getStartingPrice()))
        {
            holder.recommendStartingPrice.setText("起送价：0元");
        }
        else
        {
            holder.recommendStartingPrice.setText("起送价：" + obj.getStartingPrice() + "元");
        }
        if (StringUtil.eq("", obj.getDeilveryMoney()))
        {
            holder.recommendDeilveryMoney.setText("派送费：0元");
        }
        else
        {
            holder.recommendDeilveryMoney.setText("派送费：" + obj.getDeilveryMoney() + "元");
        }
        // Only the value "1" shows the badge. Anything else hides it with INVISIBLE, which keeps
        // its space so the row layout does not shift; the payment badge below works the same way.
        if (StringUtil.eq("1", obj.getDiscount()))
        {
            holder.recommendDiscount.setImageResource(R.drawable.home_nav_discount);
        }
        else
        {
            holder.recommendDiscount.setVisibility(View.INVISIBLE);
        }
        if (StringUtil.eq("1", obj.getPayOnline()))
        {
            holder.recommendPayment.setImageResource(R.drawable.home_nav_pay);
        }
        else
        {
            holder.recommendPayment.setVisibility(View.INVISIBLE);
        }
        // An empty delivery time shows a fixed as-soon-as-possible text. Otherwise the value is
        // followed by a minutes suffix.
        if (StringUtil.eq("", obj.getDeilveryTime()))
        {
            holder.recommendDeilveryTime.setText("尽快送达");
        }
        else
        {
            holder.recommendDeilveryTime.setText(obj.getDeilveryTime() + "分钟送达");
        }
        // An empty distance leaves only the label without a value.
        if (StringUtil.eq("", obj.getDistance()))
        {
            holder.recommendDistance.setText("距离：");
        }
        else
        {
            holder.recommendDistance.setText("距离：" + obj.getDistance());
        }
        return view;
    }

    /**
     * Holds the eleven views looked up from home_recommend_item. It is attached to the row as its
     * tag.
     */
    private class ViewHolder
    {
        public LinearLayout recommendImageViewLayout;
        public ImageView recommendImageView;
        public TextView recommendName;
        public RatingBar recommendRateGrade;
        public TextView recommendRateNum;
        public TextView recommendStartingPrice;
        public TextView recommendDeilveryMoney;
        public ImageView recommendDiscount;
        public ImageView recommendPayment;
        public TextView recommendDeilveryTime;
        public TextView recommendDistance;

        public ViewHolder(LinearLayout
                                  imageViewLayout,
                          ImageView imageView,
                          TextView name,
                          RatingBar rateGrade,
                          TextView rateNum,
                          TextView startingPrice,
                          TextView deilveryMoney,
                          ImageView discount,
                          ImageView payment,
                          TextView deilveryTime,
                          TextView distance)
        {
            recommendImageViewLayout = imageViewLayout;
            recommendImageView = imageView;
            recommendName = name;
            recommendRateGrade = rateGrade;
            recommendRateNum = rateNum;
            recommendStartingPrice = startingPrice;
            recommendDeilveryMoney = deilveryMoney;
            recommendDiscount = discount;
            recommendPayment = payment;
            recommendDeilveryTime = deilveryTime;
            recommendDistance = distance;
        }
    }
}
