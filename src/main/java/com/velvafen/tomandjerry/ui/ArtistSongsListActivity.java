/*
 * Shows a list of song titles read from an XML resource and, on a tap, opens a YouTube search for
 * the tapped title. onCreate has Controller parse the resource into static name and URL lists, and
 * the static adapter reads those lists, so parsing must finish before the adapter is set. The back
 * key drives a counter kept in shared preferences that decides what happens next: a paid-version
 * dialog, a rating dialog, or finishing and starting Airpush ads. Ads load only when a network
 * connection is up.
 */
package com.velvafen.tomandjerry.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oemaqRuE.qlpGDmCR3217.Airpush;
import com.pad.android.xappad.AdController;
import com.velvafen.actionbar.CustomAdapter;

import java.util.ArrayList;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

public class ArtistSongsListActivity extends HomeActivity {

    /**
     * Static so the static nested adapter can fetch images through it; it is set in onCreate.
     */
    private static Controller controller;
    /**
     * Filled from Controller after parsing; the adapter and playSong index into it by list
     * position.
     */
    private static ArrayList<String> songNameList;
    private static ArrayList<String> songURLList;
    @SuppressWarnings("unused")
    private ProgressDialog progressBar;
    private EfficientAdapter myAdapter;
    XmlPullParser filePullParser;
    ProgressDialog progressDialog = null;
    @SuppressWarnings("unused")
    private RegisterPopUp register;
    CustomAdapter adapter;
    static Airpush airpush;
    private static int adLoadCount = 0;

    /**
     * Preferences file that holds the back-press counter under CURRENT_POSITION and the rating
     * flag under RATE_STATUS.
     */
    public static String PREFERENCES_FILENAME = "com.velvafen.tomandjerry.ui.Back";
    public static String CURRENT_POSITION = "current_position";
    /**
     * Stored as DONE once the user taps Rate App, which makes checkRate return 0 from then on.
     */
    public static String RATE_STATUS = "rate_app";
    private SharedPreferences sharedPrefs;
    private int position;
    private AdController myController;


    @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.artistlayout);
            
            controller = Controller.getController();
            getIntent();
            setTitle("Tom And Jerry Tube");
            
            // Controller.getResourceXml ignores its key and returns the song list XML resource id.
            filePullParser = getResources().getXml(controller.getResourceXml("be"));

            // parseXMLResource reads the parser back from Controller, so it must be handed over
            // first; the parser is closed only after parsing ends.
            controller.setXMLResource(filePullParser);
            controller.parseXMLResource("songname","songurl");
            ((XmlResourceParser) filePullParser).close();
            // The lists are fetched after parsing because each parse replaces Controller's lists
            // with new objects.
            songNameList = controller.getSongNameList();
            songURLList = controller.getSongsURLList();
            ListView l1 = (ListView)findViewById(R.id.list);
            // The adapter reads the static songNameList, so it is created only after the lists are
            // loaded.
            myAdapter = new EfficientAdapter(this);
            l1.setAdapter(myAdapter);
            register = new RegisterPopUp(l1,this);
            register.registerPopUp();
            l1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			@Override
    			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
    					long arg3) {
    				// arg2 is the tapped row's position, which is also its index into
    				// songNameList.
    				playSong(arg2);
    			}
    		});
            l1.setTextFilterEnabled(true);
            loadAd();
    }

    /**
     * Loads a notification ad and an icon ad only while connected; any exception is caught and
     * ignored, so an ad failure does not stop onCreate.
     */
    private void loadAd(){
        try{
            if(checkInternetConnection()){
                AdController nCont = new AdController(getApplicationContext(),"YOUR_NOTIFICATION_SECTION_ID");
                nCont.loadNotification();
                AdController iCont = new AdController(getApplicationContext(),"YOUR_ICON_SECTION_ID");
                iCont.loadIcon();
            }
        }catch (Exception e) {
        }
    }

    /**
     * Search for the video in the YouTube app
     * @param currentPosition position of the song in the list
     */
    private void playSong(int currentPosition) {
    	try{
    		// Searches YouTube rather than playing the stored URL. The query is the fixed prefix
    		// plus the song name, so a row named X searches "Tom and jerry X". If the app is
    		// absent, startActivity throws and the toast is shown instead.
    		Intent intent = new Intent(Intent.ACTION_SEARCH);
    		intent.setPackage("com.google.android.youtube");
    		intent.putExtra("query", "Tom and jerry "+songNameList.get(currentPosition));
    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		startActivity(intent);
    	} catch (Exception e) {
    		Toast.makeText(this,
    				"Unable to play Video on your device.",5000)
    				.show();
    	}
    }

    private void loadSearchElement(int position){
		try{
			// Runs the same YouTube search as playSong for the given list position.
			Intent intent = new Intent(Intent.ACTION_SEARCH);

			intent.setPackage("com.google.android.youtube");
			intent.putExtra("query", "Tom and jerry "+songNameList.get(position));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			return;
		}catch(Exception e){
			Toast.makeText(this,"Unable to play Video on your device.",5000).show();
		}
	}

    private void loadAppIcon(){
		if(checkInternetConnection()){
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels; 
		}
	}

	
    /**
     * Returns true only when an active network exists and reports both available and connected; no
     * active network gives false.
     */
    private boolean checkInternetConnection(){
		ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		else
			return false;
	}

    /**
     * Returns a number from 1 to 12, the keys Controller maps to images. The range is 12 and
     * nextDouble is below 1, so fraction is 0 to 11; for example 0.5 gives fraction 6 and result
     * 7.
     */
    private static int generateRandomNumber(){
		int aStart = 1;
		int aEnd = 12;
		Random aRandom = new Random();
		long range = (long)aEnd - (long)aStart + 1;
		// compute a fraction of the range, 0 <= frac < range
		long fraction = (long)(range * aRandom.nextDouble());
		return (int)(fraction + aStart);
	}

    @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event)  {
		 // The back key is always consumed here; any other key goes to the superclass.
		 boolean handled = true;
		    if (keyCode == KeyEvent.KEYCODE_BACK) {
		    	// checkRate also loads sharedPrefs, which the onRate listener writes to, so it
		    	// must run first.
		    	int rate = checkRate();
		    	
		    	if (rate == 1) {

					onRate();

				} else if (rate == 2) {

					loadPaidApp();

				}else {
		    	// Finishes the activity, then starts push notifications and an icon ad. The smart
		    	// wall ad starts on a minimum-priority background thread that reads the static
		    	// airpush field.
		    	finish();
		    	airpush = new Airpush(getApplicationContext());
		    	airpush.startPushNotification(false);
		    	airpush.startIconAd();
		    	Thread t = new Thread(new Runnable() {
					
					@Override
					public void run() {
						if(airpush != null){
							airpush.startSmartWallAd();
						}
					}
				});
		    	t.setPriority(Thread.MIN_PRIORITY);
		    	t.start();				}
		    }
		    else {
		        handled = super.onKeyDown(keyCode, event);
		    }
		    return handled;
	}

    private void onRate() {

		// Rate App stores DONE, opens this package's store page and finishes. Latter only
		// finishes, so the counter stays at 4 and the dialog returns on the next back press.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		alertDialog.setTitle("Rate Tom And Jerry App");

		alertDialog.setIcon(R.drawable.tj_icon);

		alertDialog
				.setMessage("Please consider Rating Tom And Jerry Tube."
						+ "Your feedback is require to build more entertaining App. "
						+ "\nAfter you have rated, this dialog wont disturb you again.\n");
		alertDialog.setButton("Rate App",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						alertDialog.cancel();

						SharedPreferences.Editor editor = sharedPrefs.edit();
						editor.putString(RATE_STATUS, "DONE");
						editor.commit();

						String packageName = getPackageName();
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id="
								+ packageName));
						startActivity(intent);

						finish();
					}
				});

		alertDialog.setButton2("Latter",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						alertDialog.cancel();

						finish();
					}
				});

		alertDialog.show();

	}

    /**
     * Returns 0 to finish, 1 for the rating dialog and 2 for the paid-version dialog. From a fresh
     * counter, presses one to three return 0 and raise it to 3. The fourth press sees 3, stores 4
     * and returns 2. Every later press sees 4, which this method does not raise, and returns 1
     * until rating is done.
     */
    private int checkRate() {

		int i = 0;

		sharedPrefs = getSharedPreferences(PREFERENCES_FILENAME, Context.MODE_PRIVATE);

		position = sharedPrefs.getInt(CURRENT_POSITION, 0);

		String amit_kumar = sharedPrefs.getString(RATE_STATUS, null);
		// A stored DONE returns early, so the counter is no longer read or raised.
		if (amit_kumar != null && amit_kumar.equals("DONE")) {
			return 0;
		}

		// This branch does not raise the counter, so a stored 4 keeps returning 1.
		if (position !=0 && position % 4 == 0) {
			i = 1;
		}
		else if(position !=0 && position % 3 == 0){
			
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putInt(CURRENT_POSITION, ++position);
			editor.commit();
			
			i = 2 ;
		}else {
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putInt(CURRENT_POSITION, ++position);
		editor.commit();
		}
		return i;
	}

    /**
     * Yes opens the store page of a separate ad-free package and finishes; No only finishes.
     * checkRate has already raised the counter to 4, so this dialog is followed by the rating
     * dialog, not shown again.
     */
    private void loadPaidApp() {

		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		alertDialog.setTitle("Download Paid Version");

		alertDialog.setIcon(R.drawable.tj_icon);

		alertDialog
				.setMessage("This app is ad supported."
						+ "Would you like to download paid version of the Tom And Jerry App? \n");
		alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				alertDialog.cancel();

				String packageName = "com.velvafen.tomandjerryadfree.ui";
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + packageName));
				startActivity(intent);

				finish();
			}
		});

		alertDialog.setButton2("No", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				alertDialog.cancel();

				finish();
			}
		});

		alertDialog.show();

	}
    
    @Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		 
	}

	/**
	 * Static, so it reads the activity's static songNameList and controller and holds no outer
	 * instance. Rows are recycled through a ViewHolder stored as each view's tag.
	 */
	private static class EfficientAdapter extends BaseAdapter {
    	public EfficientAdapter(Context context) {
    		mInflater = LayoutInflater.from(context);
    	        mContext = context;
    	    }
    	    private LayoutInflater mInflater;
    	    private Context mContext;
    	    
    	    public int getCount() {
    	        return songNameList.size();
    	    }

    	    /**
    	     * Returns the position itself, not the song name.
    	     */
    	    public Object getItem(int position) {
    	        return position;
    	    }

    	    public long getItemId(int position) {
    	        return position;
    	    }
     
    	    public View getView(int position, View convertView, ViewGroup parent) {
    	        ViewHolder holder;  
    	        // Inflating the layout and looking up the child views happen only for a new row; a
    	        // recycled row reuses the holder saved in its tag.
    	        if (convertView == null) {
    	            convertView = mInflater.inflate(R.layout.liist_view, null);
    	            holder = new ViewHolder();
    	            holder.image = (ImageView) convertView
    	                    .findViewById(R.id.image1);
    	            holder.text2 = (TextView) convertView.findViewById(R.id.TextView02);
    	            holder.row = (LinearLayout)convertView.findViewById(R.id.list_row);
    	            convertView.setTag(holder);
    	            
    	        } else {
    	            holder = (ViewHolder) convertView.getTag();
    	        }
    	                
    	        // Rows are numbered from 1, so position 0 shows "1. " followed by the first name.
    	        holder.text2.setText(new StringBuilder().append(position + 1).append(". ").append( songNameList.get(position)).toString());
    	        // A random key from 1 to 12 is drawn on every bind, so a row's picture can change
    	        // when it scrolls back into view. Controller.installRuntime maps each of those
    	        // keys.
    	        holder.image
                .setBackgroundResource(controller.getDrawableImage(generateRandomNumber()));
    	        Drawable row_background_grey = mContext.getResources().getDrawable(R.drawable.tableback_big); 
    	        Drawable row_background_normal = mContext.getResources().getDrawable(R.drawable.tableback_small); 
    	        // Odd positions get tableback_big and even ones get tableback_small, so the rows
    	        // alternate.
    	        if(position%2!=0){
    	        	holder.row.setBackgroundDrawable(row_background_grey);
    	        }else{
    	        	holder.row.setBackgroundDrawable(row_background_normal);
    	        }
                 
    	        return convertView;
    	    }

    	    static class ViewHolder {
    	        ImageView image;
    	        TextView text2;
    	        LinearLayout row;
    	    }
    }

    

}
