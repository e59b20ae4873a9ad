/*
 * Binds a list of Order records to rows inflated from item_order in a RecyclerView.
 * onCreateViewHolder inflates a row, and MyViewHolder looks up its child views once.
 * onBindViewHolder then fills those views from the order at the given position: it loads the photo
 * with Glide, formats the id and price, and maps the status code to a label, a colour and whether
 * the call row shows. The list is kept by reference, so the item count and binding follow whatever
 * the caller's list holds when the RecyclerView asks.
 */
package net.elnelix.dexpress.customer.views.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import net.elnelix.dexpress.customer.R;
import net.elnelix.dexpress.customer.business.glideModule.GlideApp;
import net.elnelix.dexpress.customer.data.Order;
import net.elnelix.dexpress.customer.views.custom.CustomTextViewBold;
import net.elnelix.dexpress.customer.views.custom.CustomTextViewRegular;

public class OrdersAdapter  extends RecyclerView.Adapter<OrdersAdapter.MyViewHolder> {
    /**
     * Used for Glide requests and for resolving status colours while binding.
     */
    Context context ;
    private List<Order> orders;

    /**
     * Holds each row's child views, found once per inflated row, so binding a recycled row does
     * not search the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView picture;
        public CustomTextViewBold service_title;
        public CustomTextViewBold order_id;
        public CustomTextViewBold order_price;
        public CustomTextViewRegular order_statut;
        public CustomTextViewRegular order_destination;
        public CustomTextViewRegular order_date;
        public LinearLayout linearCall;

        public MyViewHolder(View view) {
            super(view);
            picture = view.findViewById(R.id.img_item);
            service_title = view.findViewById(R.id.service_title);
            order_id = view.findViewById(R.id.order_id);
            order_price = view.findViewById(R.id.order_price);
            order_statut = view.findViewById(R.id.order_statut);
            order_destination = view.findViewById(R.id.order_destination);
            order_date = view.findViewById(R.id.order_date);
            linearCall = view.findViewById(R.id.linearCall);
        }
    }


    /**
     * The list must be non-null, since getItemCount calls size() on it.
     */
    public OrdersAdapter(Context context,List<Order> orders) {
        this.orders = orders;
        this.context =context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the layout params from XML are applied.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Order order = orders.get(position);

        // The grey shape shows while the photo loads and again if loading fails, so a recycled row
        // never keeps the previous order's picture during a load.
        GlideApp.with(context)
                .load(order.getPhoto())
                .centerCrop()
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.background_shape_grey)
                .error(R.drawable.background_shape_grey)
                .listener(new RequestListener<Drawable>() {
                    // Returning false lets Glide go on to set the error drawable after the failure
                    // is logged.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Log.e("TAG", "Error loading image", e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the loaded drawable into the ImageView as
                        // usual.
                        return false;
                    }
                })
                .into(holder.picture);
        holder.service_title.setText(order.getService());
        // For example, an order with id 42 shows as "CMD-42".
        holder.order_id.setText("CMD-"+order.getId());
        // A price of zero or below hides the view, and GONE also frees its space. A price of 2500
        // shows as "2500 FCFA" and is made visible again in case the recycled row had it hidden.
        if (order.getPrix()>0) {
            holder.order_price.setText(order.getPrix()+" FCFA");
            holder.order_price.setVisibility(View.VISIBLE);
        } else
            holder.order_price.setVisibility(View.GONE);
        // The status is a string code compared case-insensitively. Codes "3" and "5" use deep
        // orange and show the call row, while "0" to "2" and "4" hide it. Each branch sets the
        // call row's visibility explicitly because rows are recycled between orders.
        if(order.getStatut().equalsIgnoreCase("0")){
            holder.order_statut.setText("Course annulée");
            holder.order_statut.setTextColor(context.getResources().getColor(R.color.md_red_800));
            holder.linearCall.setVisibility(View.GONE);
        }else if(order.getStatut().equalsIgnoreCase("1")) {
            holder.order_statut.setText("Course effectuée");
            holder.order_statut.setTextColor(context.getResources().getColor(R.color.md_green_800));
            holder.linearCall.setVisibility(View.GONE);
        }else if(order.getStatut().equalsIgnoreCase("2")){
            holder.order_statut.setText("Course en attente");
            holder.order_statut.setTextColor(context.getResources().getColor(R.color.md_blue_800));
            holder.linearCall.setVisibility(View.GONE);
        }else if(order.getStatut().equalsIgnoreCase("3")){
            holder.order_statut.setText("Course en cours");
            holder.order_statut.setTextColor(context.getResources().getColor(R.color.md_deep_orange_800));
            holder.linearCall.setVisibility(View.VISIBLE);
        }else if(order.getStatut().equalsIgnoreCase("4")){
            holder.order_statut.setText("Course non livrée");
            holder.order_statut.setTextColor(context.getResources().getColor(R.color.md_red_800));
            holder.linearCall.setVisibility(View.GONE);
        }else if(order.getStatut().equalsIgnoreCase("5")){
            holder.order_statut.setText("Course livrée et colis non pris");
            holder.order_statut.setTextColor(context.getResources().getColor(R.color.md_deep_orange_800));
            holder.linearCall.setVisibility(View.VISIBLE);
        }

        holder.order_destination.setText(order.getLieu_livraison());
        // With an empty time only the date is shown; otherwise the date and the time are joined
        // with " à ".
        holder.order_date.setText(order.getHeure_livraison().isEmpty() ? order.getDate_livraison() : order.getDate_livraison()+" à "+order.getHeure_livraison());
    }
    @Override
    public int getItemCount() {
        return orders.size();
    }
}
