/*
 * Shows the end-of-round result screen of a card game, with a winner row (slots 0 to 2) and a
 * loser row (slots 3 to 5). Each row has a hand count, four counters, names, avatars and chip
 * amounts. onCreate reads the intent extras and sets up the views through bindViews. It then fills
 * the rows from one of three sources: fixed demo values in tutorial mode, serialized player maps
 * in offline mode, or a JSON reply in wifi mode. In the offline and wifi modes it also adjusts the
 * stored chip balance when a mindi result occurs. The static winnerHandler, published as
 * gameData.activeHandler in onResume, lets other screens close this one. The Continue and Exit
 * buttons send message codes to whichever game screen handler is non-null.
 */
package com.mireria.games.mindi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.constraint.Group;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.utils.CircularImageView;
import com.utils.FontManager;
import com.utils.GameSettings;
import com.utils.Logger;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameWinner extends BaseActivity implements View.OnClickListener
{
	/**
	 * Chip labels come in threes (winChips, winChips1, winChips2 and the looser set) so each
	 * visible player in a row gets the same amount; the second and third entries belong to the
	 * optional six-player slots.
	 */
	TextView wonText, winChips, mindiText,mindiText1,	winChips1,winChips2,looserChips1,looserChips2,winnerHandCount, loserHandCount, looserChips, hm1Text, hm3Text;
	TextView[] winnerCounters = new TextView[4];
	TextView[] loserCounters = new TextView[4];
	/**
	 * Six slots: indexes 0 to 2 form the winner row and 3 to 5 the loser row; applyTypefaces gives
	 * the first three a green border and the last three a red one.
	 */
	TextView[] userNames = new TextView[6];
	CircularImageView[] userImages = new CircularImageView[6];
	MagicTextView exitButton, continueButton;
	ImageView looserCoin,
	looserCoin1,looserCoin2,chipsGreen,chipsGreen1,chipsGreen2;
	Timer countdownTimer;
	ImageView mindiAnim, coatAnim, winnerTag, winnerAnim1,winnerAnim2,winnerAnim3;
	boolean isTutorial = false;
	SoundManager soundManager;
	FontManager fontManager;
	/**
	 * Static so other classes can post to this screen; it is created in onCreate, copied to
	 * gameData.activeHandler in onResume and set back to null in onDestroy.
	 */
	public static Handler winnerHandler = null;
	GameSettings gameData = GameSettings.getInstance();
	boolean wifiMode = false;
	/**
	 * Seconds; onClick sends it as milliseconds, so the value 10 goes out as 10000.
	 */
	int timeLimit = 10;
	ImageView join1Image,join2Image,join3Image,join4Image;
	Group const1Group,const2Group,const1CoinGroup,const2CoinGroup,const1ChipsGroup,const2ChipsGroup;
	/**
	 * Overwritten by the "Player" extra before bindViews runs; it must be at least 2 because
	 * formatChips divides by playerCount / 2.
	 */
	private int playerCount = 4;
	Animation winnerUserAnimation;
	/**
	 * isWinner comes from the "WINNER" extra; isMindi is set when either team's four counters are
	 * all zero.
	 */
	private boolean isWinner = false, isMindi = false;
	/**
	 * Stays -1 until onCreate sets it to half of gameData.totalBootValue, so formatChips is only
	 * meaningful after onCreate.
	 */
	private long bootValue = -1;

	/**
	 * Falls back to the default profile picture if setting the decoded bitmap throws, so a bad
	 * decode still leaves a picture in the slot.
	 */
	private void setUserBitmap(CircularImageView circularImageView, Bitmap bitmap)
	{
		try
		{
			circularImageView.setImageBitmap(bitmap);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("PROFILE PIC 5    SetUserImage catch");
			circularImageView.setImageResource(PreferenceManager.getDefaultProfileImage());
		}
	}

	/**
	 * This fills the result rows from a JSON reply with data.W and data.L. Each holds H (hands),
	 * users (two or three entries) and M (one count per counter view, at most four). Winner users
	 * go to slots 1, 0, 2 and loser users to slots 3, 4, 5.
	 */
	private void populateFromJson(String response)
	{
		try
		{
			// Any missing key makes a JSONException that ends the whole fill, so views set before
			// that point keep their new values while later ones keep their layout defaults.
			JSONObject responseJson = new JSONObject(response);

			JSONObject json = responseJson.getJSONObject("data");
			JSONObject winnerData = json.getJSONObject("W");

			winnerHandCount.setText(String.valueOf(winnerData.getInt("H")));

			JSONArray userArray = winnerData.getJSONArray("users");
			Logger.log(" printing user array  = " + userArray.toString());

			// An entry without "name" is shown as the computer player with the default picture;
			// otherwise the name is set only when uid is not "comp", so a computer entry that has
			// a name keeps whatever text the slot already had.
			if (!userArray.getJSONObject(0).has("name"))
			{
				userNames[1].setText(R.string.comp);
				Logger.log("PROFILE PIC 6 ");
				userImages[1].setImageResource(PreferenceManager.getDefaultProfileImage());
			}
			else
			{
				if (!userArray.getJSONObject(0).getString("uid").equals("comp"))
					userNames[1].setText(PreferenceManager.formatName(userArray.getJSONObject(0).getString("name")));
				if (!userArray.getJSONObject(0).getString("pp").equals(""))
				{
					// A "pp" value containing .jpg or .png is read as a file path and scaled to
					// 256x256, with the default picture for a file that can't be read. Any other
					// non-empty value is handed to decodeImage.
					if (userArray.getJSONObject(0).getString("pp").contains(".jpg") || userArray.getJSONObject(0).getString("pp").contains(".png"))
					{
						Bitmap bitmap = BitmapFactory.decodeFile(userArray.getJSONObject(0).getString("pp"));
						if (bitmap == null)
							bitmap = BitmapFactory.decodeResource(getResources(), PreferenceManager.getDefaultProfileImage());
						// Both the file bitmap and the fallback resource are forced to 256x256
						// without filtering, so every avatar has the same size whatever the source
						// dimensions.
						bitmap = Bitmap.createScaledBitmap(bitmap, 256, 256, false);
						userImages[1].setImageBitmap(bitmap);
					}
					else
					{
						Bitmap bitmap = PreferenceManager.decodeImage(userArray.getJSONObject(0).getString("pp"));
						setUserBitmap(userImages[1], bitmap);
					}
				}
				else
				{
					Logger.log("PROFILE PIC 7 ");
					userImages[1].setImageResource(PreferenceManager.getDefaultProfileImage());
				}
			}

			if (!userArray.getJSONObject(1).has("name"))
			{
				userNames[0].setText(R.string.comp);
				Logger.log("PROFILE PIC 8 ");
				userImages[0].setImageResource(PreferenceManager.getDefaultProfileImage());
			}
			else
			{
				if (!userArray.getJSONObject(1).getString("uid").equals("comp"))
					userNames[0].setText(PreferenceManager.formatName(userArray.getJSONObject(1).getString("name")));
				if (!userArray.getJSONObject(1).getString("pp").equals(""))
				{
					if (userArray.getJSONObject(1).getString("pp").contains(".jpg") || userArray.getJSONObject(1).getString("pp").contains(".png"))
					{
						Bitmap bitmap = BitmapFactory.decodeFile(userArray.getJSONObject(1).getString("pp"));
						if (bitmap == null)
							bitmap = BitmapFactory.decodeResource(getResources(), PreferenceManager.getDefaultProfileImage());
						bitmap = Bitmap.createScaledBitmap(bitmap, 256, 256, false);
						userImages[0].setImageBitmap(bitmap);
					}
					else
					{
						Bitmap bitmap = PreferenceManager.decodeImage(userArray.getJSONObject(1).getString("pp"));
						setUserBitmap(userImages[0], bitmap);
					}
				}
				else
				{
					Logger.log("PROFILE PIC 9 ");
					userImages[0].setImageResource(PreferenceManager.getDefaultProfileImage());
				}
			}


			// The third winner slot and its group are shown only for a three-user team, which is
			// the six-player layout; with two users the group is hidden.
			if (userArray.length()==3)
			{
				const1Group.setVisibility(View.VISIBLE);
				if (!userArray.getJSONObject(2).has("name"))
				{
					userNames[2].setText(R.string.comp);
					Logger.log("PROFILE PIC 10 ");
					userImages[2].setImageResource(PreferenceManager.getDefaultProfileImage());
				}
				else
				{
					if (!userArray.getJSONObject(2).getString("uid").equals("comp"))
						userNames[2].setText(PreferenceManager.formatName(userArray.getJSONObject(2).getString("name")));
					if (!userArray.getJSONObject(2).getString("pp").equals(""))
					{
						if (userArray.getJSONObject(2).getString("pp").contains(".jpg") || userArray.getJSONObject(2).getString("pp").contains(".png"))
						{
							Bitmap bitmap = BitmapFactory.decodeFile(userArray.getJSONObject(2).getString("pp"));
							if (bitmap == null)
								bitmap = BitmapFactory.decodeResource(getResources(), PreferenceManager.getDefaultProfileImage());
							bitmap = Bitmap.createScaledBitmap(bitmap, 256, 256, false);
							userImages[2].setImageBitmap(bitmap);
						}
						else
						{
							Bitmap bitmap = PreferenceManager.decodeImage(userArray.getJSONObject(2).getString("pp"));
							setUserBitmap(userImages[2], bitmap);
						}
					}
					else
					{
						Logger.log("PROFILE PIC 11 ");
						userImages[2].setImageResource(PreferenceManager.getDefaultProfileImage());
					}
				}
			}else
			{
				const1Group.setVisibility(View.GONE);
			}

			JSONArray allFourWinnerCounter = winnerData.getJSONArray("M");
			// Counters are filled in order from index 0, so an M array with fewer than four
			// entries leaves the last counters at their layout text.
			for (int i = 0; i < allFourWinnerCounter.length(); i++)
			{
				winnerCounters[i].setText(String.valueOf(allFourWinnerCounter.get(i)));
				int count = allFourWinnerCounter.getInt(i);
			}

			JSONObject looserData = json.getJSONObject("L");

			loserHandCount.setText(String.valueOf(looserData.getInt("H")));

			JSONArray userArray2 = looserData.getJSONArray("users");


			// The loser team follows the same per-user rules as the winner team, one slot group
			// higher: entries 0, 1 and 2 map to slots 3, 4 and 5.
			if (!userArray2.getJSONObject(0).has("name"))
			{
				userNames[3].setText(R.string.comp);
				Logger.log("PROFILE PIC 12 ");
				userImages[3].setImageResource(PreferenceManager.getDefaultProfileImage());
			}
			else
			{
				if (!userArray2.getJSONObject(0).getString("uid").equals("comp"))
					userNames[3].setText(PreferenceManager.formatName(userArray2.getJSONObject(0).getString("name")));
				if (!userArray2.getJSONObject(0).getString("pp").equals(""))
				{
					if (userArray2.getJSONObject(0).getString("pp").contains(".jpg") || userArray2.getJSONObject(0).getString("pp").contains(".png"))
					{
						Bitmap bitmap = BitmapFactory.decodeFile(userArray2.getJSONObject(0).getString("pp"));
						if (bitmap == null)
							bitmap = BitmapFactory.decodeResource(getResources(), PreferenceManager.getDefaultProfileImage());
						bitmap = Bitmap.createScaledBitmap(bitmap, 256, 256, false);
						userImages[3].setImageBitmap(bitmap);
					}
					else
					{
						Bitmap bitmap = PreferenceManager.decodeImage(userArray2.getJSONObject(0).getString("pp"));
						setUserBitmap(userImages[3], bitmap);
					}
				}
				else
				{
					Logger.log("PROFILE PIC 13 ");
					userImages[3].setImageResource(PreferenceManager.getDefaultProfileImage());
				}
			}

			if (!userArray2.getJSONObject(1).has("name"))
			{
				userNames[4].setText(R.string.comp);
				Logger.log("PROFILE PIC 14 ");
				userImages[4].setImageResource(PreferenceManager.getDefaultProfileImage());
			}
			else
			{
				// For this slot the name is set from "name" without checking uid against "comp".
				userNames[4].setText(PreferenceManager.formatName(userArray2.getJSONObject(1).getString("name")));
				if (!userArray2.getJSONObject(1).getString("pp").equals(""))
				{
					if (userArray2.getJSONObject(1).getString("pp").contains(".jpg") || userArray2.getJSONObject(1).getString("pp").contains(".png"))
					{
						Bitmap bitmap = BitmapFactory.decodeFile(userArray2.getJSONObject(1).getString("pp"));
						if (bitmap == null)
							bitmap = BitmapFactory.decodeResource(getResources(), PreferenceManager.getDefaultProfileImage());
						bitmap = Bitmap.createScaledBitmap(bitmap, 256, 256, false);
						userImages[4].setImageBitmap(bitmap);
					}
					else
					{
						Bitmap bitmap = PreferenceManager.decodeImage(userArray2.getJSONObject(1).getString("pp"));
						setUserBitmap(userImages[4], bitmap);
					}
				}
				else
				{
					Logger.log("PROFILE PIC 15 ");
					userImages[4].setImageResource(PreferenceManager.getDefaultProfileImage());
				}
			}

			// For the loser row the chips group is toggled along with the user group, so the third
			// red slot and its chip label appear or vanish together.
			if (userArray2.length()==3)
			{
				const2ChipsGroup.setVisibility(View.VISIBLE);
				const2Group.setVisibility(View.VISIBLE);
				if (!userArray2.getJSONObject(2).has("name"))
				{
					userNames[5].setText(R.string.comp);
					Logger.log("PROFILE PIC 16 ");
					userImages[5].setImageResource(PreferenceManager.getDefaultProfileImage());
				}
				else
				{
					if (!userArray2.getJSONObject(2).getString("uid").equals("comp"))
						userNames[5].setText(PreferenceManager.formatName(userArray2.getJSONObject(2).getString("name")));
					if (!userArray2.getJSONObject(2).getString("pp").equals(""))
					{
						if (userArray2.getJSONObject(2).getString("pp").contains(".jpg") || userArray2.getJSONObject(2).getString("pp").contains(".png"))
						{
							Bitmap bitmap = BitmapFactory.decodeFile(userArray2.getJSONObject(2).getString("pp"));
							if (bitmap == null)
								bitmap = BitmapFactory.decodeResource(getResources(), PreferenceManager.getDefaultProfileImage());
							bitmap = Bitmap.createScaledBitmap(bitmap, 256, 256, false);
							userImages[5].setImageBitmap(bitmap);
						}
						else
						{
							Bitmap bitmap = PreferenceManager.decodeImage(userArray2.getJSONObject(2).getString("pp"));
							setUserBitmap(userImages[5], bitmap);
						}
					}
					else
					{
						Logger.log("PROFILE PIC 17 ");
						userImages[5].setImageResource(PreferenceManager.getDefaultProfileImage());
					}
				}
			}else
			{
				const2Group.setVisibility(View.GONE);
				const2ChipsGroup.setVisibility(View.GONE);
			}

			JSONArray allFourLoserCounter = looserData.getJSONArray("M");
			for (int i = 0; i < allFourLoserCounter.length(); i++)
			{
				loserCounters[i].setText(String.valueOf(allFourLoserCounter.get(i)));
				int count = allFourLoserCounter.getInt(i);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@SuppressLint("SetTextI18n")
	private void showResults(boolean iAmWinner, int winnerHandCountData, int looserHandCountData, int[] winnerMindiCountData, int[] looserMindiCountData)
	{
		try
		{
			// A missing "DATA" extra makes data null and the log call below throws; only
			// OutOfMemoryError is caught here, so the exception goes up to the try block in
			// onCreate.
			ArrayList<HashMap<String, String>> data = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("DATA");
			Logger.log("<<<<<<<<<<<<<<>>>>>>>>>>>>>>>>>>>> data == >> " + data.toString());
			// Winning side: the local player sits in slot 0 of the winner row, and the "my" hand
			// and counters go to the winner counters.
			if (iAmWinner)
			{
				winnerHandCount.setText(String.valueOf(winnerHandCountData));
				for (int i = 0; i < winnerMindiCountData.length; i++)
				{
					winnerCounters[i].setText(String.valueOf(winnerMindiCountData[i]));
				}

				loserHandCount.setText(String.valueOf(looserHandCountData));
				for (int i = 0; i < looserMindiCountData.length; i++)
				{
					loserCounters[i].setText(String.valueOf(looserMindiCountData[i]));
				}

				if (playerCount == 4)
				{
					// Names longer than five characters are cut to their first four plus "...", so
					// a seven-letter name like "Player7" shows as "Play..."; a name of exactly
					// five characters is shown whole.
					if (PreferenceManager.getUserName().length() > 5)
						userNames[0].setText(PreferenceManager.getUserName().substring(0, 4) + "...");
					else
						userNames[0].setText(PreferenceManager.getUserName());

					// Four-player winner: data[1] is the teammate in slot 1, and data[0] and
					// data[2] are the opponents in loser slots 3 and 4.
					userNames[1].setText(PreferenceManager.formatName(data.get(1).get(gameData.nameKey)));

					userNames[3].setText(PreferenceManager.formatName(data.get(0).get(gameData.nameKey)));
					userNames[4].setText(PreferenceManager.formatName(data.get(2).get(gameData.nameKey)));

					// With four players the optional third slot in each row and its chip label are
					// hidden.
					const1Group.setVisibility(View.GONE);
					const2Group.setVisibility(View.GONE);
					const1ChipsGroup.setVisibility(View.GONE);
					const2ChipsGroup.setVisibility(View.GONE);
					try
					{
						// An empty stored path means the user has no picture, so the default
						// resource is used; otherwise the file is decoded, falling back to the
						// default when decoding returns null.
						if (PreferenceManager.getProfileImagePath().equals(""))
						{
							Logger.log("PROFILE PIC 1 ");
							userImages[0].setImageResource(PreferenceManager.getDefaultProfileImage());
						}
						else
						{
							Bitmap bitmap = BitmapFactory.decodeFile(PreferenceManager.getProfileImagePath());
							if (bitmap == null)
								bitmap = BitmapFactory.decodeResource(getResources(), PreferenceManager.getDefaultProfileImage());
							bitmap = Bitmap.createScaledBitmap(bitmap, 256, 256, false);
							userImages[0].setImageBitmap(bitmap);
						}
						// Avatar keys are 1-based, so a stored "3" selects gameData.avatars[2];
						// any failure here, such as a non-numeric key, skips the remaining avatars
						// in this block.
						int index = Integer.valueOf(data.get(1).get(gameData.avatarKey)) - 1;
						userImages[1].setImageResource(gameData.avatars[index]);
						index = Integer.valueOf(data.get(0).get(gameData.avatarKey)) - 1;
						userImages[3].setImageResource(gameData.avatars[index]);
						index = Integer.valueOf(data.get(2).get(gameData.avatarKey)) - 1;
						userImages[4].setImageResource(gameData.avatars[index]);

					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

				}
				else
				{
					if (PreferenceManager.getUserName().length() > 5)
						userNames[0].setText(PreferenceManager.getUserName().substring(0, 4) + "...");
					else
						userNames[0].setText(PreferenceManager.getUserName());

					// Six-player winner: teammates data[1] and data[3] fill slots 1 and 2, and
					// opponents data[0], data[2] and data[4] fill loser slots 3 to 5.
					userNames[1].setText(PreferenceManager.formatName(data.get(1).get(gameData.nameKey)));
					userNames[2].setText(PreferenceManager.formatName(data.get(3).get(gameData.nameKey)));
					userNames[3].setText(PreferenceManager.formatName(data.get(0).get(gameData.nameKey)));
					userNames[4].setText(PreferenceManager.formatName(data.get(2).get(gameData.nameKey)));
					userNames[5].setText(PreferenceManager.formatName(data.get(4).get(gameData.nameKey)));

					try
					{
						if (PreferenceManager.getProfileImagePath().equals(""))
						{
							Logger.log("PROFILE PIC 2 ");
							userImages[0].setImageResource(PreferenceManager.getDefaultProfileImage());
						}
						else
						{
							Bitmap bitmap = BitmapFactory.decodeFile(PreferenceManager.getProfileImagePath());
							if (bitmap == null)
								bitmap = BitmapFactory.decodeResource(getResources(), PreferenceManager.getDefaultProfileImage());
							bitmap = Bitmap.createScaledBitmap(bitmap, 256, 256, false);
							userImages[0].setImageBitmap(bitmap);
						}
						int index = Integer.valueOf(data.get(1).get(gameData.avatarKey)) - 1;
						userImages[1].setImageResource(gameData.avatars[index]);
						index = Integer.valueOf(data.get(3).get(gameData.avatarKey)) - 1;
						userImages[2].setImageResource(gameData.avatars[index]);
						index = Integer.valueOf(data.get(0).get(gameData.avatarKey)) - 1;
						userImages[3].setImageResource(gameData.avatars[index]);
						index = Integer.valueOf(data.get(2).get(gameData.avatarKey)) - 1;
						userImages[4].setImageResource(gameData.avatars[index]);
						index = Integer.valueOf(data.get(4).get(gameData.avatarKey)) - 1;
						userImages[5].setImageResource(gameData.avatars[index]);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			else
			{
				// Losing side: the opponent's hand and counters are written to the winner row and
				// the local player's to the loser row, so the winning team is always on top.
				winnerHandCount.setText(String.valueOf(looserHandCountData));
				for (int i = 0; i < looserMindiCountData.length; i++)
				{
					winnerCounters[i].setText(String.valueOf(looserMindiCountData[i]));
				}

				loserHandCount.setText(String.valueOf(winnerHandCountData));
				for (int i = 0; i < winnerMindiCountData.length; i++)
				{
					loserCounters[i].setText(String.valueOf(winnerMindiCountData[i]));
				}

				if (playerCount == 4)
				{
					// Four-player loser: opponents data[0] and data[2] take winner slots 0 and 1,
					// the local player takes slot 3 and teammate data[1] takes slot 4.
					userNames[0].setText(PreferenceManager.formatName(data.get(0).get(gameData.nameKey)));
					userNames[1].setText(PreferenceManager.formatName(data.get(2).get(gameData.nameKey)));

					if (PreferenceManager.getUserName().length() > 5)
						userNames[3].setText(PreferenceManager.getUserName().substring(0, 4) + "...");
					else
						userNames[3].setText(PreferenceManager.getUserName());
					userNames[4].setText(PreferenceManager.formatName(data.get(1).get(gameData.nameKey)));
					const1Group.setVisibility(View.GONE);
					const2Group.setVisibility(View.GONE);
					const1ChipsGroup.setVisibility(View.GONE);
					const2ChipsGroup.setVisibility(View.GONE);

					try
					{
						if (PreferenceManager.getProfileImagePath().equals(""))
						{
							Logger.log("PROFILE PIC 3 ");
							userImages[3].setImageResource(PreferenceManager.getDefaultProfileImage());
						}
						else
						{
							Bitmap bitmap = BitmapFactory.decodeFile(PreferenceManager.getProfileImagePath());
							if (bitmap == null)
								bitmap = BitmapFactory.decodeResource(getResources(), PreferenceManager.getDefaultProfileImage());
							bitmap = Bitmap.createScaledBitmap(bitmap, 256, 256, false);
							userImages[3].setImageBitmap(bitmap);
						}

						int index = Integer.valueOf(data.get(2).get(gameData.avatarKey)) - 1;
						userImages[1].setImageResource(gameData.avatars[index]);
						int index1 = Integer.valueOf(data.get(0).get(gameData.avatarKey)) - 1;
						userImages[0].setImageResource(gameData.avatars[index1]);
						int index2 = Integer.valueOf(data.get(1).get(gameData.avatarKey)) - 1;
						userImages[4].setImageResource(gameData.avatars[index2]);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					// Six-player loser: opponents data[0], data[2] and data[4] fill winner slots 0
					// to 2; the local player is in slot 3 and teammates data[1] and data[3] are in
					// slots 4 and 5.
					userNames[0].setText(PreferenceManager.formatName(data.get(0).get(gameData.nameKey)));
					userNames[1].setText(PreferenceManager.formatName(data.get(2).get(gameData.nameKey)));
					userNames[2].setText(PreferenceManager.formatName(data.get(4).get(gameData.nameKey)));
					if (PreferenceManager.getUserName().length() > 5)
						userNames[3].setText(PreferenceManager.getUserName().substring(0, 4) + "...");
					else
						userNames[3].setText(PreferenceManager.getUserName());
					userNames[4].setText(PreferenceManager.formatName(data.get(1).get(gameData.nameKey)));
					userNames[5].setText(PreferenceManager.formatName(data.get(3).get(gameData.nameKey)));

					try
					{
						if (PreferenceManager.getProfileImagePath().equals(""))
						{
							Logger.log("PROFILE PIC 4 ");
							userImages[3].setImageResource(PreferenceManager.getDefaultProfileImage());
						}
						else
						{
							Bitmap bitmap = BitmapFactory.decodeFile(PreferenceManager.getProfileImagePath());
							if (bitmap == null)
								bitmap = BitmapFactory.decodeResource(getResources(), PreferenceManager.getDefaultProfileImage());
							bitmap = Bitmap.createScaledBitmap(bitmap, 256, 256, false);
							userImages[3].setImageBitmap(bitmap);
						}

						int index = Integer.valueOf(data.get(4).get(gameData.avatarKey)) - 1;
						userImages[2].setImageResource(gameData.avatars[index]);
						int index1 = Integer.valueOf(data.get(2).get(gameData.avatarKey)) - 1;
						userImages[1].setImageResource(gameData.avatars[index1]);
						int index2 = Integer.valueOf(data.get(0).get(gameData.avatarKey)) - 1;
						userImages[0].setImageResource(gameData.avatars[index2]);
						int index3 = Integer.valueOf(data.get(1).get(gameData.avatarKey)) - 1;
						userImages[4].setImageResource(gameData.avatars[index3]);
						int index4 = Integer.valueOf(data.get(3).get(gameData.avatarKey)) - 1;
						userImages[5].setImageResource(gameData.avatars[index4]);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		catch (OutOfMemoryError e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Checks exactly the first four entries, so the array needs at least four elements; {0,0,0,0}
	 * gives true and {0,1,0,0} gives false.
	 */
	private boolean isAllZero(int[] data)
	{
		return data[0] == 0 && data[1] == 0 && data[2] == 0 && data[3] == 0;
	}

	@SuppressLint("SetTextI18n")
	private void showRateDialog()
	{
		final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.alert);
		dialog.setCancelable(false);

		Window window = dialog.getWindow();
		assert window != null;
		window.getAttributes().windowAnimations = R.style.PauseDialogAnimation;

		TextView title = dialog.findViewById(R.id.title);
		ImageView cancelImage = dialog.findViewById(R.id.close);
		TextView messageText = dialog.findViewById(R.id.message);
		MagicTextView rateButton = dialog.findViewById(R.id.button1);
		MagicTextView feedbackButton = dialog.findViewById(R.id.button2);

		rateButton.setBackgroundResource(R.drawable.btn);
		feedbackButton.setBackgroundResource(R.drawable.btn);

		cancelImage.setVisibility(View.VISIBLE);
		title.setTypeface(fontManager.typeface);
		messageText.setTypeface(fontManager.typeface);
		rateButton.setTypeface(fontManager.typeface);
		feedbackButton.setTypeface(fontManager.typeface);

		title.setText("Rate Our App");
		messageText.setText("If you love our app, please take a moment to rate it in the Play Store.");
		rateButton.setText("Rate Now");
		feedbackButton.setText("Feedback");
		feedbackButton.setVisibility(View.GONE);
		cancelImage.setVisibility(View.VISIBLE);
		rateButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view)
			{
				soundManager.playClick();
				GameSettings.dismissDialog(dialog);
				try
				{
					// Tries the store app's market URI first; an ActivityNotFoundException moves
					// on to the web store page.
					Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
					startActivity(in);
				}
				catch (ActivityNotFoundException anfe)
				{
					// No store app installed, fall back to the web page
					try
					{
						Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
						startActivity(in);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		});

		feedbackButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view)
			{
				GameSettings.dismissDialog(dialog);
				sendFeedbackEmail();
			}
		});

		cancelImage.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view)
			{
				soundManager.playClick();
				GameSettings.dismissDialog(dialog);
			}
		});

		// Skips showing the dialog while the activity is finishing, so it is never attached to a
		// window that is going away.
		if (!isFinishing())
			GameSettings.showDialog(dialog);
	}

	/**
	 * Opens a mail chooser with a subject that includes the installed version name. If the package
	 * lookup fails, pInfo stays null and reading versionName throws; the inner catch then uses a
	 * generic subject instead.
	 */
	private void sendFeedbackEmail()
	{
		try
		{
			PackageInfo pInfo = null;
			try
			{
				pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			}
			catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
			Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@mail.example", null));
			try
			{
				assert pInfo != null;
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Mindi Offline Feedback (Android version" + pInfo.versionName + ")");
			}
			catch (Exception e)
			{
				e.printStackTrace();
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Mindi Offline Feedback (Android version v2.+)");
			}
			startActivity(Intent.createChooser(emailIntent, "Send email..."));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@SuppressLint("SetTextI18n")
	private void showDemoData()
	{
		if (PreferenceManager.getUserName().length() > 5)
			userNames[1].setText(PreferenceManager.getUserName().substring(0, 4) + "...");
		else
			userNames[1].setText(PreferenceManager.getUserName());
		userNames[0].setText(R.string.ghoonghroo);
		userNames[3].setText(R.string.uday);
		userNames[4].setText(R.string.majnu);
		const1Group.setVisibility(View.GONE);
		const2Group.setVisibility(View.GONE);
		const1ChipsGroup.setVisibility(View.GONE);
		const2ChipsGroup.setVisibility(View.GONE);
		winnerHandCount.setText("9");
		loserHandCount.setText("4");
		winnerCounters[0].setText("1");
		winnerCounters[1].setText("1");
		winnerCounters[2].setText("1");
		winnerCounters[3].setText("2");
		loserCounters[0].setText("1");
		loserCounters[1].setText("1");
		loserCounters[2].setText("1");
		loserCounters[3].setText("0");
		try
		{
			if (PreferenceManager.getProfileImagePath().equals(""))
			{
				Logger.log("PROFILE PIC 18 ");
				userImages[1].setImageResource(PreferenceManager.getDefaultProfileImage());
			}
			else
			{
				Bitmap bitmap = BitmapFactory.decodeFile(PreferenceManager.getProfileImagePath());
				if (bitmap == null)
					bitmap = BitmapFactory.decodeResource(getResources(), PreferenceManager.getDefaultProfileImage());
				bitmap = Bitmap.createScaledBitmap(bitmap, 256, 256, false);
				userImages[1].setImageBitmap(bitmap);
			}
			userImages[0].setImageResource(R.drawable.u1);
			userImages[3].setImageResource(R.drawable.u2);
			userImages[4].setImageResource(R.drawable.u3);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void createWinnerHandler()
	{
		// Code 2009 closes the screen with the slide-out transition unless it is already
		// finishing; every message returns false, so it is never marked as handled.
		winnerHandler = new Handler(new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case 2009:
					{
						if (!isFinishing())
						{
							finish();
							overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
						}
						break;
					}
					default:
						break;
				}
				return false;
			}
		});
	}

	/**
	 * Computes the per-player chip amount shown in the labels. Example: totalBootValue 2000 gives
	 * bootValue 1000; a mindi doubles it to 2000; with four players it is divided by 2, giving
	 * 1000; with six players it is divided by 3 in integer arithmetic, giving 666. Values under
	 * 10000 use formatAmount and larger ones use formatLargeAmount.
	 */
	public String formatChips(boolean isMindi)
	{
		long val = bootValue;
		if (isMindi)
			val = bootValue * 2;
		val = val / (playerCount / 2);
		if (val < 10000)
			return GameSettings.formatAmount(String.valueOf(val));
		else
			return PreferenceManager.formatLargeAmount(val);
	}

	private void bindViews()
	{
		// fontManager must already exist before this method runs, because applyTypefaces near its
		// end uses it.
		wonText = findViewById(R.id.txtwon);
		winChips = findViewById(R.id.winchips);
		winChips1 = findViewById(R.id.winchips1);
		winChips2 = findViewById(R.id.winchips2);
		looserChips = findViewById(R.id.looserchips);
		looserChips1 = findViewById(R.id.looserchips1);
		looserChips2 = findViewById(R.id.looserchips2);

		mindiText = findViewById(R.id.txtmindi);
		mindiText1 = findViewById(R.id.txtmindi1);
		winnerHandCount = findViewById(R.id.winner_hath_count);
		loserHandCount = findViewById(R.id.losser_hath_count);
		exitButton = findViewById(R.id.exit);
		continueButton = findViewById(R.id.btncontinue);


		looserCoin = findViewById(R.id.loosercoin);
		looserCoin1 = findViewById(R.id.loosercoin1);
		looserCoin2 = findViewById(R.id.loosercoin2);
		chipsGreen = findViewById(R.id.chipsgreen);
		chipsGreen1 = findViewById(R.id.chipsgreen1);
		chipsGreen2 = findViewById(R.id.chipsgreen2);
		mindiAnim = findViewById(R.id.img_mindi_anim);
		coatAnim = findViewById(R.id.img_coat_anim);
		join1Image = findViewById(R.id.join1);
		join2Image = findViewById(R.id.join2);
		join3Image = findViewById(R.id.join3);
		join4Image= findViewById(R.id.join4);
		winnerTag = findViewById(R.id.iv_winner_Tag);
		winnerAnim1 = findViewById(R.id.winner_anim1);
		winnerAnim2 = findViewById(R.id.winner_anim2);
		winnerAnim3 = findViewById(R.id.winner_anim3);
		const1Group= findViewById(R.id.const_1_group);
		const2Group= findViewById(R.id.const_2_group);
		const2CoinGroup= findViewById(R.id.const_2_coin);
		const1CoinGroup= findViewById(R.id.const_1_coin);
		const1ChipsGroup= findViewById(R.id.const_1_group_chipsgreen);
		const2ChipsGroup= findViewById(R.id.const_2_group_chipsgreen);
		hm1Text = findViewById(R.id.hm1);
		hm3Text = findViewById(R.id.hm3);

		// Counters, avatars and names are numbered from 1 in the layout ids
		for (int i = 0; i < userNames.length; i++)
		{
			if (i < winnerCounters.length)
			{
				String idName = "winner_counter_" + (i + 1);
				int resId = getResources().getIdentifier(idName, "id", getPackageName());
				winnerCounters[i] = findViewById(resId);

				idName = "losser_counter_" + (i + 1);
				resId = getResources().getIdentifier(idName, "id", getPackageName());
				loserCounters[i] = findViewById(resId);
			}

			String idName = "user_image" + (i + 1);
			int resId = getResources().getIdentifier(idName, "id", getPackageName());
			userImages[i] = findViewById(resId);
			// setVisibility is called on each lookup result, so every user_image1 to user_image6
			// id must exist in game_winner.
			userImages[i].setVisibility(View.VISIBLE);

			idName = "user_name" + (i + 1);
			resId = getResources().getIdentifier(idName, "id", getPackageName());
			userNames[i] = findViewById(resId);
		}

		applyTypefaces();

		// One Animation instance is started on all three winner highlight views, so they run in
		// step.
		winnerUserAnimation= AnimationUtils.loadAnimation(this,R.anim.winner_user_animation);
		continueButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		// Hides the third slot groups early for four players; showResults and populateFromJson set
		// these groups again later for their own cases.
		if (playerCount== 4)
		{
			const1Group.setVisibility(View.GONE);
			const2Group.setVisibility(View.GONE);
			const1ChipsGroup.setVisibility(View.GONE);
			const2ChipsGroup.setVisibility(View.GONE);
		}
		winnerAnim1.startAnimation(winnerUserAnimation);
		winnerAnim2.startAnimation(winnerUserAnimation);
		winnerAnim3.startAnimation(winnerUserAnimation);

	}

	private void applyTypefaces()
	{
		hm1Text.setTypeface(fontManager.typeface);
		hm3Text.setTypeface(fontManager.typeface);

		for (int i = 0; i < userNames.length; i++)
		{
			if (i < winnerCounters.length)
			{
				winnerCounters[i].setTypeface(fontManager.typeface);
				loserCounters[i].setTypeface(fontManager.typeface);
			}

			try {
				// Border width is 4dp converted to pixels. A Resources.NotFoundException only
				// skips the rest of that slot's styling, not the other slots.
				userImages[i].setBorderWidth((int) gameData.dpToPx(4.0F));
				userNames[i].setTypeface(fontManager.typeface);
				if(i<3)
				userImages[i].setBorderColor(getResources().getColor(R.color.green_border));
				if(i>=3)
					userImages[i].setBorderColor(getResources().getColor(R.color.red_border));
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}

		winChips.setTypeface(fontManager.typeface);
		winChips1.setTypeface(fontManager.typeface);
		winChips2.setTypeface(fontManager.typeface);
		looserChips.setTypeface(fontManager.typeface);
		looserChips1.setTypeface(fontManager.typeface);
		looserChips2.setTypeface(fontManager.typeface);
		mindiText.setTypeface(fontManager.typeface);
		mindiText1.setTypeface(fontManager.typeface);
		wonText.setTypeface(fontManager.typeface);
		winnerHandCount.setTypeface(fontManager.typeface);
		loserHandCount.setTypeface(fontManager.typeface);

		exitButton.setTypeface(fontManager.typeface);
		continueButton.setTypeface(fontManager.typeface);
	}

	@Override
	public void finish()
	{
		// Sounds are stopped and released whenever the screen closes, whether by button, by
		// message 2009 or by the system.
		super.finish();
		Logger.log("GameWinner >>>>>>>>>>>>>>>>> onFinish");
		if (soundManager != null)
		{
			soundManager.stopSounds();
			soundManager.releaseSounds();
		}
	}

	/**
	 * The back key is ignored, so the screen is left only through Continue, Exit or the close
	 * message.
	 */
	@Override
	public void onBackPressed()
	{
	}

	/**
	 * Time of the last accepted tap in elapsedRealtime milliseconds; it starts at 0 so the first
	 * tap is always accepted.
	 */
	private long lastClickTime = 0;

	@Override
	public void onClick(View v)
	{
		// Ignore taps that come within a second of the previous one
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
		{
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();
		if (v == continueButton)
		{
			soundManager.playClick();
			// In tutorial mode Continue only tells the dashboard with code 1005 and closes; no
			// game screen is notified.
			if (isTutorial)
			{
				Message msg = new Message();
				msg.what = 1005;
				Dashboard.handler.sendMessage(msg);
				finish();
				overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
			}
			else
			{
				Logger.log("CONTINUE !!!!!");
				try
				{
					// Cancels any pending countdown before the game screen is told to continue, so
					// the timer cannot fire after this screen is gone.
					if (countdownTimer != null)
					{
						countdownTimer.cancel();
						countdownTimer = null;
					}
					if (Playing.handler != null || PlayingSixPlayer.handler != null)
					{
						Logger.log("CONTINUE !!!!! 1 ");
						if (gameData.gameMode == 1)
						{
							Logger.log("CONTINUE !!!!! 2 ");
							if (isWinner)
							{
							}
						}
						else if (gameData.gameMode == 2)
						{
							Logger.log("CONTINUE !!!!! 3 ");
							if (isWinner)
							{
							}
						}
						else if (gameData.gameMode == 3)
						{
							Logger.log("CONTINUE !!!!! 4 ");
							if (isWinner)
							{
							}
						}
					}

					// Builds {"data":{"time":10000},"en":"GS"} with the default timeLimit and
					// sends it as code 1017. The four-player Playing handler is tried first, then
					// PlayingSixPlayer; if both are null nothing is sent, but the screen still
					// closes.
					JSONObject data = new JSONObject();
					data.put("time", timeLimit * 1000);

					JSONObject resJson = new JSONObject();
					resJson.put("data", data);
					resJson.put("en", "GS");

					Message msg = new Message();
					msg.what = 1017;
					msg.obj = resJson;
					if (Playing.handler != null)
					{
						Logger.log("CONTINUE !!!!! 1000000 ");
						Playing.handler.sendMessage(msg);
					}
					else if (PlayingSixPlayer.handler != null)
					{
						Logger.log("CONTINUE !!!!! 1111111 ");
						PlayingSixPlayer.handler.sendMessage(msg);
					}
					else
					{
						Logger.log("CONTINUE !!!!! 12222 ");
						Logger.log(" ALLL NULLLLL ");
					}

					finish();
					overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		else if (v == exitButton)
		{
			soundManager.playClick();

			// Exit closes this screen before notifying the game screen, which then gets code 2010.
			finish();
			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
			Logger.log("EXIT !!!!!");
			Message msg = new Message();
			msg.what = 2010;
			if (Playing.handler != null || PlayingSixPlayer.handler != null)
			{
				Logger.log("EXIT !!!!! 2 ");
				if (gameData.gameMode == 1)
				{
					Logger.log("EXIT !!!!! 3 ");
					if (isWinner)
					{
					}
				}
				else if (gameData.gameMode == 2)
				{
					Logger.log("EXIT !!!!! 4 ");
					if (isWinner)
					{
					}
				}
				else if (gameData.gameMode == 3)
				{
					Logger.log("EXIT !!!!! 5 ");
					if (isWinner)
					{
					}
				}
			}

			if (!isTutorial)
			{
				if (isWinner)
				{
					Logger.log("EXIT 2222");
				}
				else
				{
					Logger.log("EXIT 33333");
				}
				Logger.log("EXIT 444444");
			}
			Logger.log("EXIT 555555");
			// arg1 is set to 5 only for a winner outside the tutorial, so the receiving game
			// screen can tell a winning exit from other exits; otherwise arg1 stays 0.
			if (Playing.handler != null)
			{
				Logger.log("EXIT 55555500000");
				if (isWinner && !isTutorial)
				{
					Logger.log("EXIT 666666");
					msg.arg1 = 5;
				}
				Playing.handler.sendMessage(msg);

			}
			else if (PlayingSixPlayer.handler != null)
			{
				Logger.log("EXIT 777777");
				if (isWinner && !isTutorial)
				{
					Logger.log("EXIT 888888");
					msg.arg1 = 5;
				}

				PlayingSixPlayer.handler.sendMessage(msg);
			}
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Half the total boot is the base for every chip label; it has to be set before
		// formatChips is first called below.
		bootValue = gameData.totalBootValue/2;
		setContentView(R.layout.game_winner);
		Logger.log("Game status myData.totalbootvalue==> " + gameData.totalBootValue);
		// The dashboard is sent an empty message with code 0 before anything else is set up.
		if (Dashboard.handler != null)
			Dashboard.handler.sendEmptyMessage(0);

		try
		{
			onTrimMemory(TRIM_MEMORY_RUNNING_LOW);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		fontManager = new FontManager(getAssets());
		soundManager = SoundManager.getInstance(getApplicationContext());
		// Only the presence of "Tutorial" and "isWifi" matters, not their values; "Player" must be
		// read before bindViews because bindViews hides groups based on playerCount.
		Bundle b = getIntent().getExtras();
		if (b != null)
		{
			if (getIntent().hasExtra("Tutorial")) isTutorial = true;
			if (getIntent().hasExtra("isWifi")) wifiMode = true;
			if (getIntent().hasExtra("Player")) playerCount = getIntent().getExtras().getInt("Player");
		}
		bindViews();
		createWinnerHandler();
		// Show the rating prompt and reset its counter
		if (PreferenceManager.getRateCounter() >= 2)
		{
			PreferenceManager.setRateCounter(0);
			showRateDialog();
		}
		if (isTutorial)
		{
			// In tutorial mode the coin and chip groups stay INVISIBLE rather than GONE, so the
			// layout keeps its spacing while no amounts are shown.
			const2CoinGroup.setVisibility(View.INVISIBLE);
			const1CoinGroup.setVisibility(View.INVISIBLE);
			const1ChipsGroup.setVisibility(View.INVISIBLE);
			const2ChipsGroup.setVisibility(View.INVISIBLE);
			winChips.setText(" ");
			winChips1.setText(" ");
			winChips2.setText(" ");
			looserChips.setText(" ");
			showDemoData();
		}

		if (!isTutorial)
		{
			try
			{
				int winnerHandCountData = getIntent().getExtras().getInt("MY_HAND");
				int looserHandCountData = getIntent().getExtras().getInt("OPPO_HAND");
				int[] winnerMindiCountData = getIntent().getIntArrayExtra("MY_MINDI");
				int[] looserMindiCountData = getIntent().getIntArrayExtra("OPPO_MINDI");
				isWinner = getIntent().getExtras().getBoolean("WINNER");

				// A mindi result is recorded when either team scored zero on all four counters,
				// and it doubles the chip amount in formatChips.
				if (isAllZero(looserMindiCountData) || isAllZero(winnerMindiCountData))
				{
					isMindi = true;
				}

				if (isMindi)
				{
					coatAnim.setVisibility(View.VISIBLE);
					if (isWinner)
					{
						// Only a mindi result changes the stored balance here: a winner gains
						// gameData.mindiChips and the dashboard total is refreshed.
						PreferenceManager.setChips(PreferenceManager.getChips() + gameData.mindiChips);
						Dashboard.refreshChips();
						Logger.log(">>> VVV >>> LostChips Winner Screen:: " + gameData.lostChips);
						Logger.log(">>> VVV >>> LostChips Winner Screen111:: " + gameData.lostChips);

						winChips.setText(formatChips(true));
						winChips1.setText(formatChips(true));
						winChips2.setText(formatChips(true));

						looserChips.setText("-" + formatChips(true));
						looserChips1.setText("-" + formatChips(true));
						looserChips2.setText("-" + formatChips(true));

					}
					else
					{
						// A loser has mindiChips taken away, but the balance is clamped at 0. For
						// example, 300 chips against a 500 mindi loss leaves 0, not -200.
						if(PreferenceManager.getChips()>=gameData.mindiChips) {
							PreferenceManager.setChips(PreferenceManager.getChips() - gameData.mindiChips);
						}else{
							PreferenceManager.setChips(0L);
						}
						Dashboard.refreshChips();
						Logger.log(">>> VVV >>> LostChips Lost Screen:: " + gameData.lostChips);
						Logger.log(">>> VVV >>> LostChips Lost Screen111:: " + gameData.lostChips);

						winChips.setText(formatChips(true));
						winChips1.setText(formatChips(true));
						winChips2.setText(formatChips(true));
						looserChips.setText("-" + formatChips(true));
						looserChips1.setText("-" + formatChips(true));
						looserChips2.setText("-" + formatChips(true));
					}

				}
				else
				{
					// Outside a mindi both branches show the same labels, because the rows already
					// list the winners above the losers; the stored balance is not changed on this
					// path.
					if (isWinner)
					{

						winChips.setText(formatChips(false));
						winChips1.setText(formatChips(false));
						winChips2.setText(formatChips(false));

						looserChips.setText("-" + formatChips(false));
						looserChips1.setText("-" + formatChips(false));
						looserChips2.setText("-" + formatChips(false));

					}
					else
					{
						winChips.setText(formatChips(false));
						winChips1.setText(formatChips(false));
						winChips2.setText(formatChips(false));

						looserChips.setText("-" + formatChips(false));
						looserChips1.setText("-" + formatChips(false));
						looserChips2.setText("-" + formatChips(false));

					}
				}
				// Offline games read the serialized player list and wifi games read the JSON
				// string under the same "DATA" key, each with its own parser.
				if (!wifiMode)
					showResults(isWinner, winnerHandCountData, looserHandCountData, winnerMindiCountData, looserMindiCountData);
				else
					populateFromJson(getIntent().getExtras().getString("DATA"));
				try
				{
					// Code 2048 goes to the dashboard only after the rows are filled; an exception
					// earlier in this block skips it.
					if (Dashboard.handler != null)
						Dashboard.handler.sendEmptyMessage(2048);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// Set even in tutorial mode; onResume plays the result sound only once this flag is true.
		gameData.resultShown = true;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Logger.log("GameWinner >>>>>>>>>>>>>>>>> onDestroy");
		try
		{
			// A failure while clearing the timer or handler returns early and skips freeing the
			// avatar images below.
			if (countdownTimer != null)
			{
				countdownTimer.cancel();
				countdownTimer = null;
			}
			winnerHandler = null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		try
		{
			// Each avatar is cleared by resource id, drawable and bitmap, and then releaseBitmap
			// is called; a failure on one slot's bitmap calls is ignored so the other slots are
			// still cleared.
			for (CircularImageView userImage : userImages)
			{
				userImage.setImageResource(0);
				userImage.setImageDrawable(null);
				try
				{
					userImage.setImageBitmap(null);
					userImage.releaseBitmap();
				}
				catch (Exception e)
				{
				}
			}

		}
		catch (Exception e)
		{
			try
			{
				e.printStackTrace();
			}
			catch (Exception e1)
			{
				try
				{
					e1.printStackTrace();
				}
				catch (Exception e2)
				{
					e2.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The sound plays on every resume after the result is shown, not only the first one, and
		// it follows isWinner.
		if (gameData.resultShown)
		{
			if (isWinner)
				soundManager.playWinSound();
			else
				soundManager.playLoseSound();
		}
		// App state was lost, restart from the splash screen
		if (gameData.screenWidth == 0 || gameData.screenHeight == 0)
		{
			Intent intent = new Intent(this, Splash.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		// Publishing the handler on each resume makes it the shared target for messages while this
		// screen is in front.
		gameData.activeHandler = winnerHandler;
	}
}
