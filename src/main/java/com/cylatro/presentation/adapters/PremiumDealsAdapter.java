/*
 * Lists premium plans as rows, each with a styled button and a description. The adapter registers
 * itself as the single click listener for every button. At bind time it tags each button with its
 * row position, and onClick reads that tag back to find the plan. The plan id is then passed as a
 * string to whoever registered through setPayPremiumWebViewListener. Both the plan list and the
 * listener are supplied from outside after construction.
 */
package com.cylatro.presentation.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.KSApplication;
import com.cylatro.R;
import com.cylatro.data.PremiumDeal;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.view.KSButton;

import java.util.ArrayList;
import java.util.List;

public class PremiumDealsAdapter extends RecyclerView.Adapter<PremiumDealsAdapter.PremiumDealViewHolder> implements View.OnClickListener {

    public List<PremiumDeal> premiumDeals = new ArrayList<>();
    public IPayPremiumWebView payPremiumWebViewListener;


    @NonNull
    @Override
    public PremiumDealViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_premium_deal, parent, false);
        PremiumDealViewHolder viewHolder = new PremiumDealViewHolder(view);
        // The listener is attached once per holder, not per bind. Rows are told apart only by the
        // tag set in onBindViewHolder.
        viewHolder.premiumButton.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PremiumDealViewHolder holder, int position) {
        PremiumDeal deal = premiumDeals.get(position);
        holder.premiumButton.setTitle(deal.getPlan_name());
        holder.premiumButton.setBackground(KSApplication.getInstance().getResources().getDrawable(R.drawable.bg_yellow_button));
        // Storing the position lets the shared onClick find the deal. For example, the third row
        // carries tag 2.
        holder.premiumButton.setTag(position);
        holder.detailsTextView.setText(deal.getPlan_descr());
    }

    @Override
    public int getItemCount() {
        return premiumDeals.size();
    }

    public void setPremiumDeals(List<PremiumDeal> premiumDeals) {
        // Replaces the reference without any notify call. Rows change only when the RecyclerView
        // next rebinds or the caller signals a data change.
        this.premiumDeals = premiumDeals;
    }

    public void setPayPremiumWebViewListener(IPayPremiumWebView payPremiumWebViewListener) {
        this.payPremiumWebViewListener = payPremiumWebViewListener;
    }

    @Override
    public void onClick(View view) {
        // The tag must be the Integer set at bind time. Any other tag would fail this cast.
        int position = (int)view.getTag();
        PremiumDeal deal = premiumDeals.get(position);

        if (payPremiumWebViewListener != null) {
            // The numeric plan id is sent as text. If no listener is set, the click does nothing.
            payPremiumWebViewListener.onClick(String.valueOf(deal.getId()));
        }
    }

    public class PremiumDealViewHolder extends RecyclerView.ViewHolder {

        public KSButton premiumButton;

        public TextView detailsTextView;

        public PremiumDealViewHolder(@NonNull View itemView) {
            super(itemView);
            premiumButton = itemView.findViewById(R.id.premiumButton);

            detailsTextView = itemView.findViewById(R.id.detailsTextView);
            Utils.setAppFont(detailsTextView);
        }
    }

    /**
     * Callback that receives the chosen plan's id.
     */
    public interface  IPayPremiumWebView {
        void onClick(String id);
    }
}
