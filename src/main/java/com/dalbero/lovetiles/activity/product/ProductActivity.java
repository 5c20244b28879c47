/*
 * Product screen that sets its title from a string resource and fills the R.id.linear container in
 * the activity_product layout with a new MainOrderFragment.
 */
package com.dalbero.lovetiles.activity.product;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.AbstractActivity;
import com.dalbero.lovetiles.fragment.MainOrderFragment;

public class ProductActivity extends AbstractActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		titleText.setText(getResources().getString(R.string.activity_product_title));
		init();
	}
	
	
	private void init(){
		MainOrderFragment fragment = new MainOrderFragment();
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// replace removes any fragment already in the container before adding this one, and commit
		// applies the change asynchronously.
		transaction.replace(R.id.linear,fragment);
		transaction.commit();
	}
}
