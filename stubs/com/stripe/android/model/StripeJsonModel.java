// Stand-in for the Stripe SDK's model base type (billing is not rebuilt here).
package com.stripe.android.model;

public abstract class StripeJsonModel {
}
