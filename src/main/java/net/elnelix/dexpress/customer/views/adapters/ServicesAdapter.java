/*
 * Binds a list of Service records to rows inflated from item_service, showing each service's
 * title, description and circular photo. onCreateViewHolder inflates a row and MyViewHolder caches
 * its views. onBindViewHolder fills them from the service at the given position. The list is kept
 * by reference, so the count and binding follow the caller's list.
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
import net.elnelix.dexpress.customer.data.Service;
import net.elnelix.dexpress.customer.views.custom.CustomTextViewBold;
import net.elnelix.dexpress.customer.views.custom.CustomTextViewRegular;

public class ServicesAdapter  extends RecyclerView.Adapter<ServicesAdapter.MyViewHolder> {
    Context context ;
    private List<Service> services;

    /**
     * Caches the row's child views once per inflated row, so binding only sets text and image.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView picture;
        public CustomTextViewBold title;
        public CustomTextViewRegular description;
        public LinearLayout linearOrder;

        public MyViewHolder(View view) {
            super(view);
            picture = view.findViewById(R.id.img_item);
            title = view.findViewById(R.id.txt_item_title);
            description = view.findViewById(R.id.txt_item_description);
            linearOrder = view.findViewById(R.id.linearOrder);
        }
    }


    public ServicesAdapter(Context context,List<Service> services) {
        this.services = services;
        this.context =context;
        // Calls size() here, so a null list fails at construction rather than at the first layout
        // pass.
        Log.i("Cantiques","Adapter nbre "+services.size());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches rows itself, while the parent
        // still supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_service, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Service service = services.get(position);

        holder.title.setText(service.getLibelle());
        holder.description.setText(service.getDescription());

        // The grey placeholder replaces any earlier image on a recycled row while the new photo
        // loads, and the same shape is used if loading fails.
        GlideApp.with(context)
                .load(service.getPhoto())
                .centerCrop()
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.background_shape_grey)
                .error(R.drawable.background_shape_grey)
                .listener(new RequestListener<Drawable>() {
                    // Returning false leaves Glide to show the error drawable after logging.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Log.e("TAG", "Error loading image", e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(holder.picture);
    }
    @Override
    public int getItemCount() {
        return services.size();
    }
}
