/*
 * Karaoke session state mapped to Firestore through @PropertyName, so several stored keys differ
 * from the field names: songQueue is stored as list, isPremium as is_premium, and showPayView as
 * show_pay. The controls field has no annotation and maps under its own name.
 */
package com.cylatro.tvconnect.data;

import com.google.firebase.firestore.PropertyName;

import java.util.ArrayList;

public class KaraokeSession {

  // Sesion variables
  @PropertyName("startedAt")
  public long startedAt;

  // Song Queue
  @PropertyName("list")
  public ArrayList<FBSong> songQueue;

  // Selected subscription plan for payment
  @PropertyName("selectedPlanForPurchase")
  public long selectedPurchasePlan;

  @PropertyName("deleted")
  public boolean deleted;

  @PropertyName("host")
  public boolean host;

  @PropertyName("is_premium")
  public boolean isPremium;

  // Become a premium user controller variables
  @PropertyName("show_pay")
  public boolean showPayView;

  @PropertyName("become_premium")
  public boolean hasBecomePremium;

  @PropertyName("receive_sms")
  public boolean userReceivedSms;

  @PropertyName("safety_pay")
  public boolean paidOnSafetyPay;

  public KaraokeControls controls;

  /**
   * A freshly built session starts with an empty queue and new controls rather than null, so code
   * reading it before any data arrives can use both at once.
   */
  public KaraokeSession() {
    songQueue = new ArrayList<>();
    controls = new KaraokeControls();
  }

}
