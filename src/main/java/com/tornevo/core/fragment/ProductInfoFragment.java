/*
 * Reads a ProductDataItem from the "data" argument and shows its title, price and description. A
 * tap on order copies the form fields into a StoreOrderModel together with the logged-in user and
 * the product id, then hands it to the hosting StoreActivity's payment sheet.
 */
package com.tornevo.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.tornevo.core.R;
import com.tornevo.core.activity.StoreActivity;
import com.tornevo.core.model.ProductDataItem;
import com.tornevo.core.model.StoreOrderModel;
import com.tornevo.core.utils.LoginManager;

// A store product with the order form that leads to StoreActivity's payment sheet.
public class ProductInfoFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws if no arguments were set; a missing "data" entry leaves product
        // null and the next line throws.
        ProductDataItem product = (ProductDataItem) requireArguments().getSerializable("data");
        ((TextView) view.findViewById(R.id.product_title)).setText(product.getTitle());
        ((TextView) view.findViewById(R.id.product_price)).setText("₹" + product.getPrice());
        ((TextView) view.findViewById(R.id.product_description)).setText(product.getDescription());
        view.findViewById(R.id.order).setOnClickListener(v -> {
            StoreOrderModel order = new StoreOrderModel();
            // Read on each tap, so the order carries whoever is logged in at order time.
            order.setUserId(new LoginManager(requireContext()).getuserid());
            order.setProductId(product.getId());
            // Each field is taken exactly as typed, with no trimming or checks; quantity stays
            // text.
            order.setEmail(text(view, R.id.email));
            order.setPhone(text(view, R.id.phone));
            order.setAddress(text(view, R.id.address));
            order.setCity(text(view, R.id.city));
            order.setState(text(view, R.id.state));
            order.setPinCode(text(view, R.id.pincode));
            order.setQuantity(text(view, R.id.quantity));
            // The host must be a StoreActivity, or this cast throws ClassCastException.
            StoreActivity activity = (StoreActivity) requireActivity();
            // The product id must parse as an int, or parseInt throws NumberFormatException.
            activity.showBottomPaymentDialog(order, Integer.parseInt(product.getId()), 5, product.getTitle(), product.getPrice(), activity);
        });
    }

    private String text(View view, int id) {
        return ((EditText) view.findViewById(id)).getText().toString();
    }
}
