/*
 * Builds a ListView in code and fills it with product titles fetched asynchronously through
 * getProductById, sending the logged-in user's id and token as headers. A tap opens StoreActivity
 * with the tapped ProductDataItem as the data extra, and a transport failure logs the error and
 * shows a server-error toast.
 */
package com.tornevo.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.tornevo.core.R;
import com.tornevo.core.model.ProductDataItem;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.LoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

// Store tile: the products from the backend; one opens StoreActivity with it.
public class HomeStoreActivity extends CustomAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        LoginManager loginManager = new LoginManager(this);
        Map<String, String> headers = new HashMap<>();
        headers.put("User-ID", loginManager.getuserid());
        headers.put("Authorization", loginManager.gettoken());
        RetrofitClient.getInstance().getApi().getProductById(headers, "-1").enqueue(new Callback<List<ProductDataItem>>() {
            @Override
            public void onResponse(Call<List<ProductDataItem>> call, Response<List<ProductDataItem>> response) {
                // A non-2xx status or an empty body reaches onResponse and leaves the list empty
                // with no message; only onFailure shows the toast.
                if (response.isSuccessful() && response.body() != null) {
                    List<ProductDataItem> products = response.body();
                    List<String> titles = new ArrayList<>();
                    for (ProductDataItem product : products)
                        titles.add(product.getTitle());
                    list.setAdapter(new ArrayAdapter<>(HomeStoreActivity.this, android.R.layout.simple_list_item_1, titles));
                    // products is captured, so position maps to the item whose title was added at
                    // that index. putExtra needs ProductDataItem to be Serializable or Parcelable.
                    list.setOnItemClickListener((parent, view, position, id) ->
                            startActivity(new Intent(HomeStoreActivity.this, StoreActivity.class).putExtra("data", products.get(position))));
                }
            }

            @Override
            public void onFailure(Call<List<ProductDataItem>> call, Throwable t) {
                Timber.e("products onFailure " + t.getMessage());
                Toast.makeText(HomeStoreActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
