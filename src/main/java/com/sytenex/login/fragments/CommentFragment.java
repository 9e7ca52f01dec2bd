/*
 * Shows a dialog where the user writes a comment, may attach an image or video from a picker, and
 * chooses the social networks to post to. newInstance packs the parameters into arguments,
 * onCreate unpacks them and picks a dialog style, and onCreateView inflates the layout and wires
 * the toggles, send button and text box. Pressing send builds a PostModel from the current text
 * and attachment and puts it in the button's tag before the click is forwarded to the SendButton.
 * The SendButton reports back through setComplete, and a successful result dismisses the dialog on
 * the UI thread.
 */
package com.sytenex.login.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenex.login.models.FBPostModel;
import com.sytenex.login.models.PostModel;
import com.sytenex.login.stats.LoginStats;
import com.sytenex.login.views.FBToggle;
import com.sytenex.login.views.GPToggle;
import com.sytenex.login.views.RTVEToggle;
import com.sytenex.login.views.SendButton;
import com.sytenex.login.views.TWToggle;
import com.sytenex.loginlib.R;

@SuppressLint("NewApi")
public class CommentFragment extends DialogFragment implements View.OnClickListener, SendButton.SendCompleteListener{
	
	/** Nombre de fragment para estadisticas **/
	public static final String FRAGMENT_NAME = "COMENTAR_DELEGADO";
	
	/**
	 * Chooses the dialog style and theme in onCreate.
	 */
	int mNum;
	private static final String TAG = "COMENTAR_DELEGADO"; 
	
	private String mCtvid;
	private String mTipology;
	private String mFb_id;
	private String mUrl;
	private String mHashtags;
	private String mInfoExtra;
	private TWToggle mTwtg;
	private SendButton mSend;
	private EditText mText;
	private String mime;
	private String mSecret;
	private String mKey;
	private Uri selectedImage;
	private boolean bDelegado;
	/**
	 * Index 0 controls RTVEToggle, 1 FBToggle, 2 TWToggle and 3 GPToggle, so the array must be
	 * non-null and hold at least four entries or findViews throws.
	 */
	private boolean redes[];
	private View convertView;
		
	String FILENAME = "AndroidSSO_data";
	
	/**
	 * Becomes true once a picked file is accepted; getPostModel adds the attachment only when it
	 * is set.
	 */
	private boolean bImage = false;
	
	/**
	 * Request code for the media picker; onActivityResult matches the literal 3, so both values
	 * must stay equal.
	 */
	private int REQ_SELECT_PHOTO = 3;	
	
	private Button btnClose;

	/**
	 * Creates a new instance of CommentFragment, passing the parameters
	 * as arguments.
	 */		
    public static CommentFragment newInstance(int num, String ctvid, String tipology, String url, String fb_id, String key, String secret, String[] hashtags, String extra, boolean bDelegado, boolean redes[])
    {    	
    	CommentFragment f = new CommentFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", num);
        args.putString("ctvid", ctvid);
        args.putString("tipology", tipology);
        args.putString("fb_id", fb_id);
        args.putString("secret", secret);
        args.putString("key", key);
        args.putBoolean("bDelegado", bDelegado);
        args.putBooleanArray("redes", redes);
        // Optional values are stored only when non-null, so onCreate uses containsKey to tell a
        // missing value from a given one.
        if(hashtags!=null)
        	args.putStringArray("hashtags", hashtags);
        if(extra!=null)
        	args.putString("extra", extra);
        if(url!=null)
        	args.putString("url", url);

        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mNum = getArguments().getInt("num");
        mCtvid = getArguments().getString("ctvid");
        mTipology = getArguments().getString("tipology");  
        mFb_id = getArguments().getString("fb_id");
        mSecret = getArguments().getString("secret");
        mKey = getArguments().getString("key");
        bDelegado = getArguments().getBoolean("bDelegado");
        redes = getArguments().getBooleanArray("redes");
        
        if(getArguments().containsKey("url"))
            mUrl = getArguments().getString("url");
        // Tags are joined with no separator: {"#a", "#b"} becomes #a#b.
        if(getArguments().containsKey("hashtags")){
        	String[] hashtags = (String[])getArguments().getStringArray("hashtags");
        	StringBuilder sb = new StringBuilder();
        	for(String  i:hashtags)
        		sb.append(i);
        	
        	mHashtags = sb.toString();
        }
        if(getArguments().containsKey("extra"))
        	mInfoExtra = getArguments().getString("extra");
        
        int mStyle = DialogFragment.STYLE_NORMAL;
        int mTheme = 0;
        
        // Example: mNum 2 gives (2-1)%6 = 1, so STYLE_NO_TITLE with theme 0. mNum 5 gives 4, so
        // STYLE_NORMAL with Theme_Holo. mNum 1 gives 0, which matches no case and keeps
        // STYLE_NORMAL with theme 0.
        switch ((mNum - 1) % 6) {
            case 1: mStyle = DialogFragment.STYLE_NO_TITLE; break;
            case 2: mStyle = DialogFragment.STYLE_NO_FRAME; break;
            case 3: mStyle = DialogFragment.STYLE_NO_INPUT; break;
            case 4: mStyle = DialogFragment.STYLE_NORMAL;  break;
            case 5: mStyle = DialogFragment.STYLE_NORMAL;  break;
            case 6: mStyle = DialogFragment.STYLE_NO_TITLE; break;
            case 7: mStyle = DialogFragment.STYLE_NO_FRAME; break;
            case 8: mStyle = DialogFragment.STYLE_NORMAL;  break;
        }
        switch ((mNum - 1) % 6) {
            case 4: mTheme = android.R.style.Theme_Holo; break;
            case 5: mTheme = android.R.style.Theme_Holo_Light_Dialog; break;
            case 6: mTheme = android.R.style.Theme_Holo_Light; break;
            case 7: mTheme = android.R.style.Theme_Holo_Light_Panel; break;
            case 8: mTheme = android.R.style.Theme_Holo_Light; break;
        }
        setStyle(mStyle, mTheme);}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    						 Bundle savedInstanceState)
    {
    	// Pan mode shifts the window so the focused text box stays visible while the keyboard is
    	// open.
    	getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    	convertView = ((Activity) getActivity()).getLayoutInflater().inflate(R.layout.fragment_comentar, null);
    	
    	// Records a screen view each time the dialog's view is created.
    	LoginStats.getInstance(getActivity().getApplication()).statScreen(FRAGMENT_NAME);
    	
    	findViews();
    
        return convertView;
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	    super.onActivityResult(requestCode, resultCode, intent);

	    switch (requestCode) {
	    
	    case 3:
	        // Only a successful pick changes state, so cancelling keeps any earlier attachment.
	        // The content Uri comes from the result Intent, and its MIME type from the
	        // ContentResolver, which gives null for an unknown type.
	        if (resultCode == Activity.RESULT_OK) {
	        	bImage = true;
	        	
	        	selectedImage = intent.getData();
	        	ContentResolver cr = getActivity().getContentResolver();
	        	
	        			mime = cr.getType(selectedImage);
	        	convertView.findViewById(R.id.imagen).setVisibility(View.VISIBLE);
	        	((ImageView)convertView.findViewById(R.id.imagen)).setImageURI(selectedImage);
	        }
	    }
	}


	private void findViews(){
		
		mSend = (SendButton)convertView.findViewById(R.id.enviar);
		mSend.setOnClickListener(this);

	    mTwtg = (TWToggle)convertView.findViewById(R.id.ToggleTw);
	    // Each network toggle gets the key, secret and Facebook id only when its flag is set;
	    // otherwise it is removed from the layout.
	    if(redes[2])
	    	mTwtg.initData(mKey, mSecret, mFb_id);
	    else
	    	mTwtg.setVisibility(View.GONE);

	    FBToggle mFb = (FBToggle)convertView.findViewById(R.id.ToggleFb);
	    if(redes[1])
	    	mFb.initData(mKey, mSecret, mFb_id);
	    else
	    	mFb.setVisibility(View.GONE);

	    RTVEToggle mRt = (RTVEToggle)convertView.findViewById(R.id.ToggleRtve);
	    if(redes[0])
	    	mRt.initData(mKey, mSecret, mFb_id);
	    else
	    	mRt.setVisibility(View.GONE);

	    GPToggle mGp = (GPToggle)convertView.findViewById(R.id.ToggleGp);
	    if(redes[3])
	    	mGp.initData(mKey, mSecret, mFb_id);
	    else
	    	mGp.setVisibility(View.GONE);

	    btnClose = (Button)convertView.findViewById(R.id.b_cerrar);
	    btnClose.setOnClickListener(this);

	    
	    ImageButton shareMediaButton = (ImageButton)convertView.findViewById(R.id.share_media);
	    // The picker accepts any type, narrowed to video and image by EXTRA_MIME_TYPES; the result
	    // arrives in onActivityResult under REQ_SELECT_PHOTO.
	    shareMediaButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		        photoPickerIntent.setType("*/*");
		        photoPickerIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] {"video/*", "image/*"});
		        startActivityForResult(photoPickerIntent, REQ_SELECT_PHOTO);
			}
		});
	    
	    mText = (EditText)convertView.findViewById(R.id.editText1);
	    setEditTextParams();		
	}
	
	private void setEditTextParams()
    {
		// The length filter is set before the hashtags and extra info are appended, so the
		// prefilled text is capped at 140 characters as well.
		setSizeText();
    	characters = (TextView)convertView.findViewById(R.id.characters);

    	mText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            	
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            	
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length over a fixed 140 and includes the prefilled
                // text. Example: 23 characters show 23/140.
                if(CommentFragment.this.mText!=null&&CommentFragment.this.mText.getText()!=null)
                CommentFragment.this.characters.setText(s.length() + "/" + 140);
            }
        });
    	
    	// Hashtags come first and the extra info second, each with a leading space. Example: an
    	// empty box, #a and info give " #a info".
    	if(mHashtags!=null&&!mHashtags.isEmpty())
        	mText.setText(mText.getText() + " " + mHashtags);
        if(mInfoExtra!=null&&!mInfoExtra.isEmpty())
        	mText.setText(mText.getText() + " " + mInfoExtra);
        
    	// bImage is passed by value as it stands now, so a later pick changes only this fragment's
    	// field, which getPostModel reads.
    	mSend.initData(mFb_id,mKey, mSecret, this,bImage, bDelegado, redes);
    	mText.requestFocus();
    	mText.setSelection(0);
    }	


	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.b_cerrar) {
			this.dismiss();
		}   	
		else if (v.getId() == R.id.enviar) {
			// The post is built at click time and stored in the tag before the click is forwarded,
			// so it carries the current text and attachment.
			v.setTag(this.getPostModel());
			((SendButton)v).onClick(v);
		}
	}

	private PostModel getPostModel(){

		// Both branches build an FBPostModel with ctvid, tipology and comment. The URL branch also
		// sets the URL and always sets mime, which stays null without an attachment; the other
		// branch sets mime only when a file was picked.
		PostModel postmodel = null;

		if(mUrl != null){
			postmodel = new FBPostModel();
			((FBPostModel)postmodel).setCtvi(mCtvid);
			((FBPostModel)postmodel).setTipology(mTipology);
			if(mUrl!=null)
				((FBPostModel)postmodel).setUrl(mUrl);
			if(bImage){

				((FBPostModel)postmodel).setUrlImage(selectedImage.toString());
			}
			((FBPostModel)postmodel).setMime(mime);
			((FBPostModel)postmodel).setComentario(mText.getText().toString());
		}
		else
		{
			postmodel = new FBPostModel();
			((FBPostModel)postmodel).setCtvi(mCtvid);
			((FBPostModel)postmodel).setTipology(mTipology);
			((FBPostModel)postmodel).setComentario(mText.getText().toString());
			if(bImage){

				((FBPostModel)postmodel).setUrlImage(selectedImage.toString());
				((FBPostModel)postmodel).setMime(mime);
			}
		}

		return postmodel;
	}

	@Override
	public void setComplete(final boolean isComplete) {
		// A callback that arrives after the fragment has left its activity is ignored. The
		// dismissal is posted to the UI thread, so this method can be called from any thread, and
		// any exception from dismiss is caught and dropped.
		if(getActivity() != null && this != null){
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try{
						if(isComplete)
							CommentFragment.this.dismiss();
					}
					catch(Exception e)
					{

					}
				}
			});
		}
	}
	private TextView characters;
    
    private void setSizeText(){
    	int maxLength = 140;
    	
    	if(mInfoExtra != null)
			maxLength-=mInfoExtra.length();
		if(mHashtags != null && mHashtags.trim().length() > 0)
			maxLength-=mHashtags.length();
		
		mText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(140)});
    }
}
