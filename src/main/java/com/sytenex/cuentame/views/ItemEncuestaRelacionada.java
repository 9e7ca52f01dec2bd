/*
 * List row for a related poll. init inflates item_encuesta_relacionada to fill this layout and
 * keeps its two text views. setData writes the poll question into the first view and the date part
 * of the publication date into the second.
 */
package com.sytenex.cuentame.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytenex.apiclient.model.Encuestas;
import com.sytenex.cuentame.R;

public class ItemEncuestaRelacionada extends RelativeLayout{
    private Context context;
    private TextView texto;
    private TextView texto2;
    private View view;
    private int id;
    private ProgressDialog pd;
    private String TAG = "RTVEVideoView";

    public ItemEncuestaRelacionada(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
    }

    public ItemEncuestaRelacionada(Context context) {
            super(context);
            init(context);
    }

    /** Inicializar la vista y otras variables. */
    private synchronized void init(Context context) {
            this.context = context;

            /* Infla la vista. */
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflator.inflate(R.layout.item_encuesta_relacionada, null);

            final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(view, params);
            texto = (TextView) view.findViewById(R.id.texto);
            texto2 = (TextView) view.findViewById(R.id.texto2);
    }
    
    /**
     * This overrides View's id accessors. The value lives only in this field, so setId leaves
     * View's internal id unchanged, and findViewById matches against that internal id.
     */
    public int getId() {
            return id;
    }

    public void setId(int id) {
            this.id = id;
    }
    
    public void setData(final Encuestas encuesta) {  
        encuesta.getId();
        texto.setText(encuesta.getQuestion());
        // Keeps the text before the first space as the date; a date with no space is shown
        // whole.
        texto2.setText(encuesta.getPublicationDate().split(" ", 2)[0]);
    }

    /**
     * This row holds no image, so there is nothing to free.
     */
    public void recycle() {       
    	
    }
}
