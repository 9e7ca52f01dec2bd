/*
 * Builds, in code, the results panel of a poll. The panel is a vertical layout with a "RESULTADO"
 * header and then one row per answer, holding a letter badge, a bar whose width follows the
 * answer's percentage, and that percentage as text. A divider follows, then a legend that pairs
 * each letter with the answer text. drawPollTableta and drawPollMovil build the same tree and
 * differ only in the weights that split the bar frame between bar and text, the text height and
 * the divider drawable. Each list item is cast to EncuestaModel, and the answer whose id equals
 * votedId is drawn bold in blue in the legend.
 */
package com.sytenex.cuentame.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.sytenex.cuentame.R;
import com.sytenex.cuentame.drawables.TabletBackgrounds;
import com.sytenex.cuentame.model.AppConfiguratorModel;
import com.sytenex.cuentame.model.EncuestaModel;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Holds only static builders and no state; each call creates a fresh view tree from the given
 * context and returns its root, which the caller still has to attach.
 */
public class PollDrawerView {


    /**
     * Tablet variant. Returns a LinearLayout with the header, then one bar row per list item in
     * list order, then the divider and the legend block. With an empty list only the header, the
     * divider and an empty legend remain. Every item must be an EncuestaModel for the casts below.
     */
    public static View drawPollTableta(Context context, List<AppConfiguratorModel> lista, String votedId){
        //Layout principal 1
        LinearLayout mainLay = new LinearLayout(context);
        LayoutParams mainLayParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mainLay.setLayoutParams(mainLayParams);
        mainLay.setOrientation(LinearLayout.VERTICAL);

        //Titulo
        TextView resultado = new TextView(context);
        resultado.setText("RESULTADO");
        resultado.setTextColor(context.getResources().getColor(R.color.gris_marronoso));
        LayoutParams resultadoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        resultadoParams.setMargins(25,20,25,20);
        resultado.setLayoutParams(resultadoParams);
        mainLay.addView(resultado);

        //Layout principal 2
        LinearLayout bottomLay = new LinearLayout(context);
        // Legend container, filled inside the loop but attached to mainLay only after the divider,
        // so bar rows sit above the divider and legend lines below it.
        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bottomParams.setMargins(25, 0, 25, 20);
        bottomLay.setLayoutParams(bottomParams);
        bottomLay.setOrientation(LinearLayout.VERTICAL);
        bottomLay.setGravity(Gravity.CENTER_VERTICAL);

        //Bloque de datos en principal 2
        for(int i = 0; i < lista.size(); i++){
            //Layout 1 por respuesta - layout que contendra la respuesta y el porcentaje
            LinearLayout row = new LinearLayout(context);
            LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            rowParams.setMargins(25,5,15,5);
            row.setLayoutParams(rowParams);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);

            //LinearLayout que contendra la letra con el fondo
            LinearLayout letterLay = new LinearLayout(context);
            LayoutParams letterParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            letterLay.setLayoutParams(letterParams);
            letterLay.setGravity(Gravity.CENTER);
            letterLay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.encuesta_respuesta_bg));

            //Letra
            TextView letter = new TextView(context);
            // Letters follow list position from ASCII 65: index 0 gives "A", 1 gives "B", 2 gives
            // "C". The legend line for the same index gets the same letter, so both halves match.
            letter.setText(((char)(i+65)) + "");
            letter.setMaxLines(1);
            letter.setTextColor(Color.WHITE);
            letter.setGravity(Gravity.CENTER);
            letterLay.addView(letter);
            row.addView(letterLay);

            //Creamos el marco de la respuesta
            LinearLayout marco = new LinearLayout(context);
            LayoutParams marcoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            marcoParams.setMargins(15,0,15,0);
            marco.setLayoutParams(marcoParams);
            // With a weight sum of 120, the bar takes percent/120 of the frame and the text
            // 20/120, and the rest stays empty. For example, 40 percent gives the bar 40/120 (a
            // third), the text a sixth, and leaves half the frame blank, while 100 percent leaves
            // no blank space.
            marco.setWeightSum(120);
            marco.setOrientation(LinearLayout.HORIZONTAL);
            marco.setGravity(Gravity.CENTER_VERTICAL);
            marco.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.encuesta_bar_bg));

            //Creamos la barra de porcentaje - LinearLayout con el peso del tamaño igual que los votos
            LinearLayout porcentaje = new LinearLayout(context);
            // The weight is the raw percentage, so the bar's share follows the value directly;
            // zero gives a bar of zero width, with only its margins still taking room.
            LayoutParams porcentajeParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, ((EncuestaModel)lista.get(i)).getPercent());
            porcentajeParams.setMargins(8, 8, 8, 8);
            porcentaje.setLayoutParams(porcentajeParams);
            // Gradient fill from azul_alacarta to blue, left to right, with alpha 180.
            porcentaje.setBackgroundDrawable(TabletBackgrounds.fondoCustomAlpha(context, R.color.azul_alacarta, R.color.blue, Orientation.LEFT_RIGHT, 180));
            marco.addView(porcentaje);

            //Texto con el porcentaje de cada respuesta
            TextView percent = new TextView(context);
            float num = ((EncuestaModel)lista.get(i)).getPercent();
            // Formats to exactly two decimals, e.g. 33.3333 becomes "33.33%" and 50 becomes
            // "50.00%"; DecimalFormat uses the default locale, so the decimal separator can be a
            // comma.
            DecimalFormat df = new DecimalFormat();
            df.setMinimumFractionDigits(2);
            df.setMaximumFractionDigits(2);
            percent.setText(df.format(num) + "%");
            // Weight 20 is the part of the 120 sum left over beyond a full 100 percent bar.
            LayoutParams textParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 20);
            percent.setLayoutParams(textParams);
            percent.setGravity(Gravity.CENTER_VERTICAL);
            percent.setTextColor(context.getResources().getColor(R.color.azul_cuentame));
            marco.addView(percent);

            row.addView(marco);

            // Each bar row goes straight into mainLay, so all of them come before the divider
            // added after the loop.
            mainLay.addView(row);

            //Layout 2 que contiene la letra de la respuesta y el texto de la respuesta
            LinearLayout bottomRow = new LinearLayout(context);
            bottomRow.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams bottomRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            bottomRow.setLayoutParams(bottomRowParams);

            //Letra (2)
            TextView letterBottom = new TextView(context);
            letterBottom.setText(((char)(i+65)) + ".");
            // Fixed 30 px cell so the answer texts line up whatever the width of the letter.
            LayoutParams letterBottomParams = new LayoutParams(30, LayoutParams.WRAP_CONTENT);
            letterBottom.setLayoutParams(letterBottomParams);
            letterBottom.setTypeface(null, Typeface.BOLD);
            letterBottom.setMaxLines(1);
            letterBottom.setTextColor(context.getResources().getColor(R.color.gris_oscuro_encuestas2));
            // Highlights the voted letter; when votedId is null, equals never matches and no
            // answer is highlighted.
            if(((EncuestaModel)lista.get(i)).getId().equals(votedId)) letterBottom.setTextColor(context.getResources().getColor(R.color.azul_cuentame));
            bottomRow.addView(letterBottom);

            //Texto respuesta
            TextView respuesta = new TextView(context);
            respuesta.setText(((EncuestaModel)lista.get(i)).getText());
            respuesta.setTextColor(context.getResources().getColor(R.color.gris_oscuro_encuestas3));
            LayoutParams respuestaParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            respuesta.setLayoutParams(respuestaParams);
            // The voted answer's text turns blue and bold; the others keep the grey colour set
            // just above.
            if(((EncuestaModel)lista.get(i)).getId().equals(votedId)) {
                respuesta.setTextColor(context.getResources().getColor(R.color.azul_cuentame));
                respuesta.setTypeface(null, Typeface.BOLD);
            }
            bottomRow.addView(respuesta);

            bottomLay.addView(bottomRow);
        }

        ImageView divider = new ImageView(context);
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dividerParams.setMargins(0,25,0,20);
        divider.setLayoutParams(dividerParams);
        divider.setImageDrawable(context.getResources().getDrawable(R.drawable.encuesta_divider));
        mainLay.addView(divider);
        mainLay.addView(bottomLay);

        mainLay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.encuesta_bg));

        return mainLay;
    }

    /**
     * Phone variant, identical to drawPollTableta except for a weight sum of 130 with a text
     * weight of 30, a text cell of wrap-content height, and the mov_encuesta_divider drawable.
     */
    public static View drawPollMovil(Context context, List<AppConfiguratorModel> lista, String votedId){
        //Layout principal 1
        LinearLayout mainLay = new LinearLayout(context);
        LayoutParams mainLayParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mainLay.setLayoutParams(mainLayParams);
        mainLay.setOrientation(LinearLayout.VERTICAL);

        //Titulo
        TextView resultado = new TextView(context);
        resultado.setText("RESULTADO");
        resultado.setTextColor(context.getResources().getColor(R.color.gris_marronoso));
        LayoutParams resultadoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        resultadoParams.setMargins(25,20,25,20);
        resultado.setLayoutParams(resultadoParams);
        mainLay.addView(resultado);

        //Layout principal 2
        LinearLayout bottomLay = new LinearLayout(context);
        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bottomParams.setMargins(25, 0, 25, 20);
        bottomLay.setLayoutParams(bottomParams);
        bottomLay.setOrientation(LinearLayout.VERTICAL);
        bottomLay.setGravity(Gravity.CENTER_VERTICAL);

        //Bloque de datos en principal 2
        for(int i = 0; i < lista.size(); i++){
            //Layout 1 por respuesta - layout que contendra la respuesta y el porcentaje
            LinearLayout row = new LinearLayout(context);
            LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            rowParams.setMargins(25,5,15,5);
            row.setLayoutParams(rowParams);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);

            //LinearLayout que contendra la letra con el fondo
            LinearLayout letterLay = new LinearLayout(context);
            LayoutParams letterParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            letterLay.setLayoutParams(letterParams);
            letterLay.setGravity(Gravity.CENTER);
            letterLay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.encuesta_respuesta_bg));

            //Letra
            TextView letter = new TextView(context);
            letter.setText(((char)(i+65)) + "");
            letter.setMaxLines(1);
            letter.setTextColor(Color.WHITE);
            letter.setGravity(Gravity.CENTER);
            letterLay.addView(letter);
            row.addView(letterLay);

            //Creamos el marco de la respuesta
            LinearLayout marco = new LinearLayout(context);
            LayoutParams marcoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            marcoParams.setMargins(15,0,15,0);
            marco.setLayoutParams(marcoParams);
            // With 130 as sum and 30 for text, 40 percent takes 40/130 (about 31 percent of the
            // frame) and leaves 60/130 blank; 100 percent fills everything but the text cell.
            marco.setWeightSum(130);
            marco.setOrientation(LinearLayout.HORIZONTAL);
            marco.setGravity(Gravity.CENTER_VERTICAL);
            marco.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.encuesta_bar_bg));

            //Creamos la barra de porcentaje - LinearLayout con el peso del tamaño igual que los votos
            LinearLayout porcentaje = new LinearLayout(context);
            LayoutParams porcentajeParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, ((EncuestaModel)lista.get(i)).getPercent());
            porcentajeParams.setMargins(8, 8, 8, 8);
            porcentaje.setLayoutParams(porcentajeParams);
            porcentaje.setBackgroundDrawable(TabletBackgrounds.fondoCustomAlpha(context, R.color.azul_alacarta, R.color.blue, Orientation.LEFT_RIGHT, 180));
            marco.addView(porcentaje);

            //Texto con el porcentaje de cada respuesta
            TextView percent = new TextView(context);
            float num = ((EncuestaModel)lista.get(i)).getPercent();
            DecimalFormat df = new DecimalFormat();
            df.setMinimumFractionDigits(2);
            df.setMaximumFractionDigits(2);
            percent.setText(df.format(num) + "%");
            // A wider share for the percentage text than on tablets, 30/130 against 20/120; the
            // height wraps the text here instead of matching the frame.
            LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 30);
            percent.setLayoutParams(textParams);
            percent.setGravity(Gravity.CENTER_VERTICAL);
            percent.setTextColor(context.getResources().getColor(R.color.azul_cuentame));
            marco.addView(percent);

            row.addView(marco);

            mainLay.addView(row);

            //Layout 2 que contiene la letra de la respuesta y el texto de la respuesta
            LinearLayout bottomRow = new LinearLayout(context);
            bottomRow.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams bottomRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            bottomRow.setLayoutParams(bottomRowParams);

            //Letra (2)
            TextView letterBottom = new TextView(context);
            letterBottom.setText(((char)(i+65)) + ".");
            LayoutParams letterBottomParams = new LayoutParams(30, LayoutParams.WRAP_CONTENT);
            letterBottom.setLayoutParams(letterBottomParams);
            letterBottom.setTypeface(null, Typeface.BOLD);
            letterBottom.setMaxLines(1);
            letterBottom.setTextColor(context.getResources().getColor(R.color.gris_oscuro_encuestas2));
            // Same voted-answer highlight as the tablet legend.
            if(((EncuestaModel)lista.get(i)).getId().equals(votedId)) letterBottom.setTextColor(context.getResources().getColor(R.color.azul_cuentame));
            bottomRow.addView(letterBottom);

            //Texto respuesta
            TextView respuesta = new TextView(context);
            respuesta.setText(((EncuestaModel)lista.get(i)).getText());
            respuesta.setTextColor(context.getResources().getColor(R.color.gris_oscuro_encuestas3));
            LayoutParams respuestaParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            respuesta.setLayoutParams(respuestaParams);
            if(((EncuestaModel)lista.get(i)).getId().equals(votedId)) {
                respuesta.setTextColor(context.getResources().getColor(R.color.azul_cuentame));
                respuesta.setTypeface(null, Typeface.BOLD);
            }
            bottomRow.addView(respuesta);

            bottomLay.addView(bottomRow);
        }

        ImageView divider = new ImageView(context);
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dividerParams.setMargins(0,25,0,20);
        divider.setLayoutParams(dividerParams);
        // Phone-specific divider image; the rest of the panel background is shared with the tablet
        // variant.
        divider.setImageDrawable(context.getResources().getDrawable(R.drawable.mov_encuesta_divider));
        mainLay.addView(divider);
        mainLay.addView(bottomLay);

        mainLay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.encuesta_bg));

        return mainLay;
    }
}
