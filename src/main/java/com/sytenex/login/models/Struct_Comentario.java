/*
 * Holds one comment record: id, text, display date, nick, avatar URL, related-comment id, content
 * reference, typology and title, plus a selection flag. JsonParseComentario fills instances from
 * JSON. The class is Parcelable, so instances can be passed between Android components, and
 * Comparable, so a sort puts later date strings first. writeToParcel and the Parcel constructor
 * handle the same eight strings in the same order, which is what keeps a round trip correct.
 */
package com.sytenex.login.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Struct_Comentario implements Parcelable,Comparable <Struct_Comentario>{

    private String id;
    private String comment;
    private String readableDate;
    private String nick;
    private String avatarUrl;
    private String idRespuesta;
    private String relatedComment;
    private String contentRef;
    private String tipology;
    private String titulo;

    /**
     * Not written to the Parcel, so a copy restored from a Parcel always starts unselected.
     */
    private boolean select = false;


    public Struct_Comentario(){
        select = false;

    }

    public Struct_Comentario(String id,String comment, String readableDate, String nick, String avatarUrl, String tipology){
        this.id=id;
        this.comment=comment;
        this.readableDate=readableDate;
        this.nick=nick;
        this.avatarUrl=avatarUrl;
        this.tipology=tipology;
        select = false;

    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getComentario() {
        return comment;
    }
    public void setComentario(String comment) {
        this.comment = comment;
    }

    public String getDate() {
        return readableDate;
    }
    public void setDate(String readableDate) {
        this.readableDate = readableDate;
    }

    public String getNick() {
        return nick;
    }
    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatarUrl;
    }
    public void setAvatar(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getIdRespuesta() {
        return idRespuesta;
    }
    public void setIdRespuesta(String idRespuesta) {
        this.idRespuesta = idRespuesta;
    }

    // Newest first
    @Override
    public int compareTo(Struct_Comentario another) {
        // Compares the date strings as text with the operands swapped, so "b" sorts before "a".
        // This matches time order only for date formats that sort as text, and a null date on
        // either side throws NullPointerException.
        return another.getDate().compareTo(this.getDate());
    }

    /**
     * True whenever idRespuesta is set at all; JsonParseComentario sets it only from a non-empty
     * relatedComment value.
     */
    public boolean hasRespuestas (){

        if (this.idRespuesta!=null){
            return true;
        }

        return false;

    }



    public static final Creator CREATOR = new Creator() {
        @Override
        public Struct_Comentario createFromParcel(Parcel in) {
            return new Struct_Comentario(in);
        }

        @Override
        public Struct_Comentario[] newArray(int size) {
            return new Struct_Comentario[size];
        }
    };

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel; titulo stays null because it is
     * never written.
     */
    public Struct_Comentario(Parcel in){
        readFromParcel(in);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContentRef() {
        return contentRef;
    }
    public void setContentRef(String contentRef) {
        this.contentRef = contentRef;
    }

    public String getTipology() {
        return tipology;
    }
    public void setTipology(String tipology) {
        this.tipology = tipology;
    }

    public String getTitulo() {
        return titulo;
    }
    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Writes eight strings in the order readFromParcel reads them; a new field has to go in at the
     * same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(comment);
        dest.writeString(readableDate);
        dest.writeString(nick);
        dest.writeString(avatarUrl);
        dest.writeString(idRespuesta);
        dest.writeString(contentRef);
        dest.writeString(tipology);

    }

    private void readFromParcel(Parcel in) {
        id=in.readString();
        comment=in.readString();
        readableDate=in.readString();
        nick=in.readString();
        avatarUrl=in.readString();
        idRespuesta=in.readString();
        contentRef=in.readString();
        tipology=in.readString();

    }
}
