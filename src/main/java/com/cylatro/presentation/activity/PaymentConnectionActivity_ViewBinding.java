/*
 * Looks up the payment screen's two payment buttons, three labels and progress bar, and stores
 * them in PaymentConnectionActivity's fields. Both buttons send their clicks to the same
 * onViewClicked and pass the tapped view, so the activity tells the year button from the month
 * button by the view it receives. unbind clears those fields and the two listeners, and may run
 * only once.
 */
package com.cylatro.presentation.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylatro.R;

public final class PaymentConnectionActivity_ViewBinding implements Unbinder {
  public PaymentConnectionActivity target;

  public View paymentYearView;

  public View paymentMonthView;

  @UiThread
  public PaymentConnectionActivity_ViewBinding(PaymentConnectionActivity target) {
    // Searches the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentConnectionActivity_ViewBinding(final PaymentConnectionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_payment_year, "field 'btnPaymentYear' and method 'onViewClicked'");
    target.btnPaymentYear = Utils.castView(view, R.id.btn_payment_year, "field 'btnPaymentYear'", Button.class);
    paymentYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked button itself.
        target.onViewClicked(p0);
      }
    });
    target.tv70PctDiscount = Utils.findRequiredViewAsType(source, R.id.tv_70_pct_discount, "field 'tv70PctDiscount'", TextView.class);
    target.tvOr = Utils.findRequiredViewAsType(source, R.id.tv_or, "field 'tvOr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_payment_month, "field 'btnPaymentMonth' and method 'onViewClicked'");
    target.btnPaymentMonth = Utils.castView(view, R.id.btn_payment_month, "field 'btnPaymentMonth'", Button.class);
    paymentMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvfirst7Days = Utils.findRequiredViewAsType(source, R.id.tv_first_7_days, "field 'tvfirst7Days'", TextView.class);
    target.load = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'load'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PaymentConnectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPaymentYear = null;
    target.tv70PctDiscount = null;
    target.tvOr = null;
    target.btnPaymentMonth = null;
    target.tvfirst7Days = null;
    target.load = null;

    // The two buttons are held here only so their listeners can be removed; the plain labels and
    // progress bar have no listener to clear.
    paymentYearView.setOnClickListener(null);
    paymentYearView = null;
    paymentMonthView.setOnClickListener(null);
    paymentMonthView = null;
  }
}
