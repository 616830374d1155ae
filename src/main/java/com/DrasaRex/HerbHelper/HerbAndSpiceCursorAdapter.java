package com.DrasaRex.HerbHelper;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

/**
 * Binds rows into a layout holding imgVwHerbOrSpice and tvHerbOrSpiceName. The cursor must supply
 * both a "Name" and an "imageName" column.
 */
public class HerbAndSpiceCursorAdapter extends SimpleCursorAdapter
{

    private Context context;
    private int layout;

    public HerbAndSpiceCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to) 
    {
        super(context, layout, c, from, to);
        this.context = context;
        this.layout = layout;
    }

    @Override
    public void bindView(View v, Context context, Cursor cursor) 
    {
        ImageView imgVwHerbOrSpice = (ImageView) v.findViewById(R.id.imgVwHerbOrSpice);
        TextView tvHerbOrSpiceName = (TextView) v.findViewById(R.id.tvHerbOrSpiceName);
        String herbOrSpiceName = cursor.getString(cursor.getColumnIndex("Name"));
        
        if(cursor.getString(cursor.getColumnIndex("imageName"))!=null)
        {
            //get the imageName field and set the image for this row
            String herbOrSpicePicName = cursor.getString(cursor.getColumnIndex("imageName"));
            Context ctxWrp = new ContextWrapper(context) ;
            // Looks up a drawable by name in this package. For example, imageName "basil" resolves
            // "com.DrasaRex.HerbHelper:drawable/basil". A name with no matching drawable gives 0.
            int resID = ctxWrp.getResources().getIdentifier( "com.DrasaRex.HerbHelper:drawable/" + herbOrSpicePicName , null, null);
            imgVwHerbOrSpice.setImageResource(resID);
        }
        else
        {
            // A recycled row would otherwise keep the previous herb's picture.
            imgVwHerbOrSpice.setImageDrawable(null);
        }

        //set the name for this row
        tvHerbOrSpiceName.setText(herbOrSpiceName);
    }

    /**
     * Inflates the row and fills it at once, using the same steps as bindView.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) 
    {
        LayoutInflater li = LayoutInflater.from(context);
        // attachToRoot is false because the list attaches the row itself.
        View v = li.inflate(layout, parent, false);
        ImageView imgVwHerbOrSpice = (ImageView) v.findViewById(R.id.imgVwHerbOrSpice);
        TextView tvHerbOrSpiceName = (TextView) v.findViewById(R.id.tvHerbOrSpiceName);
        String herbOrSpiceName = cursor.getString(cursor.getColumnIndex("Name"));
        
        if(cursor.getString(cursor.getColumnIndex("imageName"))!=null)
        {
            //get the imageName field and set the image for this row
            String herbOrSpicePicName = cursor.getString(cursor.getColumnIndex("imageName"));
            Context ctxWrp = new ContextWrapper(context) ;
            int resID = ctxWrp.getResources().getIdentifier("com.DrasaRex.HerbHelper:drawable/" + herbOrSpicePicName , null, null);
            imgVwHerbOrSpice.setImageResource(resID);
        }

        //set the name for this row
        tvHerbOrSpiceName.setText(herbOrSpiceName);
        
        return v;
    }
}
