/*
 * Lists the favourites returned by RegisterPopUp and plays a tapped entry through YouTube. The
 * map's keys are the names shown, and its values are the video URLs. The list is rebuilt in
 * onResume, so favourites added elsewhere appear whenever this screen returns. A tap tries two
 * YouTube player activities with the stored URL, then a YouTube search by name, and shows a toast
 * if all three fail.
 */
package com.velvafen.tomandjerry.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

public class FavouriteTabActivity extends HomeActivity{

	/**
	 * Static so the static adapter can fetch row images through it.
	 */
	private static Controller controller;

	XmlPullParser filePullParser;
	/**
	 * Replaced on each generateList call; the adapter counts and labels its rows from it.
	 */
	private static ArrayList<String> favouriteSongName;
	private static ArrayList<String> favouriteSongUrl;
	private RegisterPopUp popup;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favouritelayout);
		controller = Controller.getController();
		popup = new RegisterPopUp(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		generateList();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void generateList(){
		try{
			// Keys are song names and values are their URLs; the map is read again on every
			// resume.
			final Map<String,String> songMap = popup.getFavouriteList();
			Set mapKey = songMap.keySet();
			// Row order follows the key set's iteration order, and a tap maps the row back to its
			// URL by name.
			favouriteSongName = new ArrayList<String>(mapKey);
			favouriteSongUrl = new ArrayList(); 
			// An empty map drops the list's adapter and shows a toast. Any exception shows a toast
			// that the list could not be loaded.
			if(favouriteSongName.size()>0){
			ListView l1 = (ListView)findViewById(R.id.list);
			// A new adapter is set on each resume so that the row count matches the latest
			// favourites.
			l1.setAdapter(new EfficientAdapter(this));
			l1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position,
						long arg3) {
					// Each fallback runs only if the previous startActivity throws, for example
					// when the named YouTube activity does not exist.
					try{
						Intent videoClient = new Intent(Intent.ACTION_VIEW);               
						videoClient.setData(Uri.parse(songMap.get(favouriteSongName.get(position))));
						videoClient.setClassName("com.google.android.youtube","com.google.android.youtube.PlayerActivity"); 
						startActivity(videoClient);
					}catch (Exception e1) {
						try{
							Intent videoClient = new Intent(Intent.ACTION_VIEW);
							videoClient.setData(Uri.parse(songMap.get(favouriteSongName.get(position))));
							videoClient.setClassName("com.google.android.youtube","com.google.android.youtube.WatchActivity");
							startActivity(videoClient);
						}catch (Exception e2) {
							try{
								// As a last resort, searches YouTube for the prefixed song name,
								// the same search the song list screen uses.
								Intent intent = new Intent(Intent.ACTION_SEARCH);
								intent.setPackage("com.google.android.youtube");
								intent.putExtra("query", "Tom and jerry "+favouriteSongName.get(position));
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								return;
							} catch (Exception e3) {
								Toast.makeText(FavouriteTabActivity.this,
										"Unable to play Video on your device.",5000)
										.show();
							}
						}
					}
				}

			});
		}else{
			((ListView)findViewById(R.id.list)).setAdapter(null);
			Toast.makeText(this,"Your Favourite List is empty. " +
					"To add in Favourite list, To add in favourite list long click on the list and select Add Favourite.", 4000).show();
		}
		}
		catch (Exception e) {
			Toast.makeText(this,"Unable to load your Favourite List.", 4000).show();
		}
	}

	/**
	 * Returns 1 to 12: a range of twelve times a double below 1 gives 0 to 11, plus 1.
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

	/**
	 * Static, so it reads the static favouriteSongName and controller, which generateList sets
	 * before creating it.
	 */
	private static class EfficientAdapter extends BaseAdapter {
		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
	        mContext = context;
		}
		private LayoutInflater mInflater;
		private Context mContext;

		public int getCount() {
			return favouriteSongName.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;            
			// A new row is inflated and its holder built once; a recycled row reuses the holder
			// from its tag.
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

			// Shows the bare name, without the row number that the song list adds.
			holder.text2.setText(favouriteSongName.get(position));
			// A fresh random image key from 1 to 12 is drawn on every bind.
			holder.image
			.setBackgroundResource(controller.getDrawableImage(generateRandomNumber()));
			Drawable row_background_grey = mContext.getResources().getDrawable(R.drawable.tableback_big); 
			Drawable row_background_normal = mContext.getResources().getDrawable(R.drawable.tableback_small); 
			// Odd positions get tableback_big and even ones get tableback_small.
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
