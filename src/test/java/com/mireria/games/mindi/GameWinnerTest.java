/*
 * Drives GameWinner under Robolectric with native graphics, so seat pictures are really rendered
 * and their pixels can be compared. Each test builds the Intent a game screen would send, opens it
 * through open(), which keeps the controller for tearDown, and reads views by resource id name.
 * setUp resets the GameSettings singleton, the preference file, the sound singleton and the dialog
 * record, because all of them outlive a single test. messagesTo() lets a test watch what
 * GameWinner sends to the Dashboard and game-screen handlers.
 */
package com.mireria.games.mindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.utils.CircularImageView;
import com.utils.GameSettings;
import com.utils.PreferenceManager;
import com.utils.SoundManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * GameWinner's jobs (shared/NOTES.md), each opened with an Intent as the game screen sends it,
 * then the rules and error paths they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameWinnerTest
{
	/**
	 * Centre colours that seat() is expected to read for avatars 1 to 3 and for the fallback
	 * picture a seat gets when it has no usable image of its own.
	 */
	private static final int U1 = 0xFFFB8C00, U2 = 0xFF1E88E5, U3 = 0xFF8E24AA, DEFAULT = 0xFF9E9E9E;
	private final Application app = RuntimeEnvironment.getApplication();
	private final GameSettings settings = GameSettings.getInstance();
	/**
	 * This is the file PreferenceManager.init opens; writes here use commit() so they are on disk
	 * and in memory before the screen opens.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("mindi", Context.MODE_PRIVATE);
	/**
	 * Destroying each controller in tearDown runs the screens' onDestroy, which clears the static
	 * handlers before the next test.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<>();

	@Before
	public void setUp()
	{
		// screenWidth must be non-zero, since a zero width sends the screen to Splash instead, as
		// lostStateLeadsThroughSplashToTheDashboard shows.
		settings.screenWidth = 720;
		settings.screenHeight = 1280;
		// Chip amounts are the boot value divided by the player count: 1000 / 4 gives 250, and
		// 1000 / 6 gives 166 after integer division. The 500 mindi chips are added or taken only
		// in mindi rounds.
		settings.totalBootValue = 1000;
		settings.mindiChips = 500;
		settings.resultShown = false;
		// A six-letter name, so the player's own seat shows it cut by formatName, and 2000 chips
		// as the starting balance.
		prefs.edit().putString("name", "Rajesh").putLong("chips", 2000).commit();
		// getInstance followed by releaseSounds leaves no singleton, so the screen builds a fresh
		// SoundPool whose plays belong to this test alone.
		SoundManager.getInstance(app).releaseSounds();
		ShadowDialog.reset();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@After
	public void tearDown()
	{
		for (ActivityController<?> controller : opened)
			controller.pause().stop().destroy();
	}

	private <T extends Activity> T open(Class<T> screen, Intent intent)
	{
		// setup() runs create, start and resume and makes the window visible, so layout, onResume
		// sounds and dialogs have all happened when it returns.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	private GameWinner open(Intent intent)
	{
		return open(GameWinner.class, intent);
	}

	private ArrayList<HashMap<String, String>> players(String... namesAndAvatars)
	{
		ArrayList<HashMap<String, String>> players = new ArrayList<>();
		for (int i = 0; i < namesAndAvatars.length; i += 2)
		{
			HashMap<String, String> player = new HashMap<>();
			player.put(settings.nameKey, namesAndAvatars[i]);
			player.put(settings.avatarKey, namesAndAvatars[i + 1]);
			players.add(player);
		}
		return players;
	}

	private Intent round(boolean winner, int playerCount, int[] myMindi, int[] oppoMindi)
	{
		// The player's own seat comes from preferences, so DATA lists only the others: three for
		// four players, five for six.
		return new Intent(app, GameWinner.class).putExtra("MY_HAND", 9).putExtra("OPPO_HAND", 4)
				.putExtra("MY_MINDI", myMindi).putExtra("OPPO_MINDI", oppoMindi)
				.putExtra("WINNER", winner).putExtra("Player", playerCount)
				.putExtra("DATA", playerCount == 4 ? players("Arjuna", "1", "Ravi", "2", "Om", "3")
						: players("Arjuna", "1", "Ravi", "2", "Om", "3", "Kiran", "1", "Dev", "2"));
	}

	private Intent fourPlayerRound(boolean winner)
	{
		return round(winner, 4, new int[]{1, 1, 1, 1}, new int[]{1, 0, 0, 0});
	}

	private static View view(Activity screen, String id)
	{
		// An unknown id name resolves to 0, findViewById then returns null, and text() or
		// visibility() throws NullPointerException.
		return screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
	}

	private static String text(Activity screen, String id)
	{
		return ((TextView) view(screen, id)).getText().toString();
	}

	private static int visibility(Activity screen, String id)
	{
		return view(screen, id).getVisibility();
	}

	/**
	 * The seat's picture as drawn: {centre, ring, corner} colours.
	 */
	private static int[] seat(GameWinner screen, int slot)
	{
		View view = screen.userImages[slot];
		// The view must already be laid out; a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return new int[]{bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2), bitmap.getPixel(2, bitmap.getHeight() / 2), bitmap.getPixel(0, 0)};
	}

	/**
	 * Opens the screen and records what reaches its handler, which then runs as before.
	 */
	private List<Message> messagesTo(Class<? extends Activity> screen)
	{
		open(screen, new Intent(app, screen));
		Handler handler = ReflectionHelpers.getStaticField(screen, "handler");
		List<Message> got = new ArrayList<>();
		// Handler.dispatchMessage offers each message to mCallback first; add() returns true, so
		// && false hands the message on to handleMessage. The copy is needed because the looper
		// recycles the original after dispatch. Posted Runnables skip mCallback and are never
		// recorded.
		ReflectionHelpers.setField(handler, "mCallback", (Handler.Callback) message -> got.add(Message.obtain(message)) && false);
		return got;
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(View view)
	{
		view.performClick();
		idle();
	}

	@Test
	public void offlineFourPlayerWinShowsSeatsCountersAndChips()
	{
		// A path with no file behind it makes the player's seat fall back to the DEFAULT picture.
		prefs.edit().putString("profile_image", "/no/such/me.png").commit();
		GameWinner screen = open(fourPlayerRound(true));

		// user_nameN labels userImages[N - 1]: after a win the player and the second list entry
		// hold slots 0 and 1, and the first and third entries hold slots 3 and 4.
		assertEquals("Raje...", text(screen, "user_name1"));
		assertEquals("Ravi", text(screen, "user_name2"));
		assertEquals("Arju...", text(screen, "user_name4"));
		assertEquals("Om", text(screen, "user_name5"));
		// Hand counts come straight from MY_HAND and OPPO_HAND; winner_counter_4 is myMindi[3] = 1
		// and losser_counter_2 is oppoMindi[1] = 0.
		assertEquals("9", text(screen, "winner_hath_count"));
		assertEquals("4", text(screen, "losser_hath_count"));
		assertEquals("1", text(screen, "winner_counter_4"));
		assertEquals("0", text(screen, "losser_counter_2"));
		assertEquals("250", text(screen, "winchips"));
		assertEquals("-250", text(screen, "looserchips1"));
		for (String hidden : new String[]{"user_image3", "user_name3", "user_image6", "user_name6", "winchips2", "looserchips2"})
			assertEquals(hidden, View.GONE, visibility(screen, hidden));
		assertEquals(View.GONE, visibility(screen, "img_coat_anim"));
		assertEquals(DEFAULT, seat(screen, 0)[0]);
		assertEquals(U2, seat(screen, 1)[0]);
		assertEquals(U1, seat(screen, 3)[0]);
		assertEquals(U3, seat(screen, 4)[0]);
	}

	@Test
	public void offlineSixPlayerLossPutsThePlayerOnTheLosingSideWithRings()
	{
		GameWinner screen = open(round(false, 6, new int[]{1, 1, 1, 1}, new int[]{2, 1, 0, 0}));

		// After a loss the player moves to slot 3 with entries 2 and 4 (1-based) beside, while
		// entries 1, 3 and 5 take the winning slots 0 to 2.
		assertEquals("Arju...", text(screen, "user_name1"));
		assertEquals("Om", text(screen, "user_name2"));
		assertEquals("Dev", text(screen, "user_name3"));
		assertEquals("Raje...", text(screen, "user_name4"));
		assertEquals("Ravi", text(screen, "user_name5"));
		assertEquals("Kiran", text(screen, "user_name6"));
		// In a loss the winning side is the opponents', so winner_hath_count shows OPPO_HAND 4,
		// winner_counter_1 shows oppoMindi[0] = 2, and winchips2 shows 1000 / 6 = 166.
		assertEquals("4", text(screen, "winner_hath_count"));
		assertEquals("2", text(screen, "winner_counter_1"));
		assertEquals("166", text(screen, "winchips2"));
		assertEquals(View.VISIBLE, visibility(screen, "user_image6"));
		assertEquals(U2, seat(screen, 2)[0]);
		assertEquals(DEFAULT, seat(screen, 3)[0]);
		assertEquals(U1, seat(screen, 5)[0]);
		int green = screen.getResources().getColor(R.color.green_border);
		int red = screen.getResources().getColor(R.color.red_border);
		// Winning seats get the green_border ring and losing seats the red one; the corner outside
		// the circle stays transparent.
		assertEquals(green, seat(screen, 0)[1]);
		assertEquals(red, seat(screen, 3)[1]);
		assertEquals(Color.TRANSPARENT, seat(screen, 0)[2]);
	}

	@Test
	public void wifiFourPlayerResultFillsSlotsOneAndZeroFromJson() throws Exception
	{
		File file = new File(app.getCacheDir(), "friend.png");
		Bitmap blue = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		blue.eraseColor(U2);
		try (FileOutputStream out = new FileOutputStream(file))
		{
			blue.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Bitmap purple = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		purple.eraseColor(U3);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		purple.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		// W and L describe the two sides: H is the hand count, M the four counters, and users the
		// seats. A pp value may be a file path or Base64 PNG data, and uid comp shows
		// R.string.comp with the fallback picture.
		String json = "{'data':{'W':{'H':8,'M':[1,1,2,0],'users':["
				+ "{'uid':'a1','name':'Mohinder','pp':'" + file.getPath() + "'},"
				+ "{'uid':'a2','name':'Lata','pp':'" + Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP) + "'}]},"
				+ "'L':{'H':5,'M':[1,0,0,3],'users':[{'uid':'comp','pp':''},{'uid':'b2','name':'Bela','pp':''}]}}}";

		GameWinner screen = open(fourPlayerRound(true).putExtra("isWifi", true).putExtra("DATA", json));

		// On the winning side users[0] fills slot 1 and users[1] fills slot 0; on the losing side
		// they fill slots 3 and 4 in order, and the JSON hand 8 replaces the MY_HAND extra.
		assertEquals("Mohi...", text(screen, "user_name2"));
		assertEquals("Lata", text(screen, "user_name1"));
		assertEquals(U2, seat(screen, 1)[0]);
		assertEquals(U3, seat(screen, 0)[0]);
		assertEquals(screen.getString(R.string.comp), text(screen, "user_name4"));
		assertEquals(DEFAULT, seat(screen, 3)[0]);
		assertEquals("Bela", text(screen, "user_name5"));
		assertEquals("8", text(screen, "winner_hath_count"));
		assertEquals("2", text(screen, "winner_counter_3"));
		assertEquals("3", text(screen, "losser_counter_4"));
		assertEquals(View.GONE, visibility(screen, "user_image3"));
	}

	@Test
	public void wifiSixPlayerResultShowsTheThirdWinnerInSlotTwo()
	{
		String users = "[{'uid':'a','name':'Asha','pp':'/no/such/asha.png'},{'uid':'b','name':'Bina','pp':''},{'uid':'c','name':'Chetan','pp':''}]";
		String json = "{'data':{'W':{'H':8,'M':[1,1,1,1],'users':" + users + "},'L':{'H':5,'M':[1,1,1,1],'users':" + users + "}}}";

		GameWinner screen = open(round(true, 6, new int[]{1, 1, 1, 1}, new int[]{1, 1, 1, 1}).putExtra("isWifi", true).putExtra("DATA", json));

		// A third user fills slot 2 on each side, so the six-player seats 3 and 6 show; a missing
		// file and an empty pp both give the fallback picture.
		assertEquals("Asha", text(screen, "user_name2"));
		assertEquals("Bina", text(screen, "user_name1"));
		assertEquals("Chet...", text(screen, "user_name3"));
		assertEquals(DEFAULT, seat(screen, 1)[0]);
		assertEquals(DEFAULT, seat(screen, 3)[0]);
		assertEquals(View.VISIBLE, visibility(screen, "user_image3"));
		assertEquals("Chet...", text(screen, "user_name6"));
		assertEquals(View.VISIBLE, visibility(screen, "looserchips2"));
	}

	@Test
	public void chipAmountsSwitchToCompactFormAtTenThousand()
	{
		settings.totalBootValue = 39996;
		// Per-seat amounts: 39996 / 4 = 9999 keeps comma grouping, 40000 / 4 = 10000 switches to
		// the compact "10K", and 50000 / 4 = 12500 gives "12.5K".
		assertEquals("9,999", text(open(fourPlayerRound(true)), "winchips"));
		settings.totalBootValue = 40000;
		GameWinner screen = open(fourPlayerRound(true));
		assertEquals("10K", text(screen, "winchips"));
		assertEquals("-10K", text(screen, "looserchips"));
		settings.totalBootValue = 50000;
		assertEquals("12.5K", text(open(fourPlayerRound(false)), "winchips1"));
	}

	@Test
	public void mindiWinAddsChipsAndRefreshesTheDashboard()
	{
		Dashboard dashboard = open(Dashboard.class, new Intent(app, Dashboard.class));
		// The Dashboard's only view is its chips TextView, the first child of the content frame.
		TextView chips = (TextView) ((ViewGroup) dashboard.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("2,000", chips.getText().toString());

		GameWinner screen = open(round(true, 4, new int[]{2, 1, 1, 0}, new int[]{0, 0, 0, 0}));

		// Counters {2,1,1,0} against none give a mindi win: the coat animation shows, 500 chips
		// are stored, and the open Dashboard redraws from 2,000 to 2,500.
		assertEquals(View.VISIBLE, visibility(screen, "img_coat_anim"));
		assertEquals(2500, PreferenceManager.getChips());
		assertEquals(2500, app.getSharedPreferences("mindi", Context.MODE_PRIVATE).getLong("chips", 0));
		assertEquals("500", text(screen, "winchips"));
		assertEquals("2,500", chips.getText().toString());
	}

	@Test
	public void mindiLossTakesChipsButNeverBelowZeroAndOtherRoundsLeaveThem()
	{
		// A mindi loss takes 500: 2000 becomes 1500, while 300 stops at 0 rather than going
		// negative; ordinary wins and losses leave the balance alone.
		open(round(false, 4, new int[]{0, 0, 0, 0}, new int[]{1, 1, 1, 1}));
		assertEquals(1500, PreferenceManager.getChips());

		prefs.edit().putLong("chips", 300).commit();
		open(round(false, 4, new int[]{0, 0, 0, 0}, new int[]{1, 1, 1, 1}));
		assertEquals(0, PreferenceManager.getChips());

		prefs.edit().putLong("chips", 300).commit();
		open(fourPlayerRound(true));
		open(fourPlayerRound(false));
		assertEquals(300, PreferenceManager.getChips());
	}

	@Test
	public void tutorialShowsDemoSeatsAndContinueReturnsToTheDashboard()
	{
		List<Message> toDashboard = messagesTo(Dashboard.class);
		GameWinner screen = open(new Intent(app, GameWinner.class).putExtra("Tutorial", true));

		// With only the Tutorial extra, the player sits in slot 1, and slots 0, 3 and 4 take demo
		// names from string resources.
		assertEquals("Raje...", text(screen, "user_name2"));
		assertEquals(screen.getString(R.string.ghoonghroo), text(screen, "user_name1"));
		assertEquals(screen.getString(R.string.uday), text(screen, "user_name4"));
		assertEquals(screen.getString(R.string.majnu), text(screen, "user_name5"));
		assertEquals(U1, seat(screen, 0)[0]);
		assertEquals(View.INVISIBLE, visibility(screen, "chipsgreen"));
		assertEquals(View.INVISIBLE, visibility(screen, "loosercoin1"));
		assertEquals(" ", text(screen, "winchips"));
		// Continue sends 1005 to the Dashboard and finishes the screen.
		tap(screen.continueButton);
		assertEquals(1005, toDashboard.get(toDashboard.size() - 1).what);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void continueSendsGameStartToTheFourPlayerScreenFirstAndDropsAQuickSecondTap() throws Exception
	{
		List<Message> toFour = messagesTo(Playing.class);
		List<Message> toSix = messagesTo(PlayingSixPlayer.class);
		GameWinner screen = open(fourPlayerRound(true));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		// Only one message arrives: Continue's 1017 with a JSONObject whose en is GS and whose
		// data.time is 10000. The exit tap that follows adds nothing, and the six-player handler
		// gets nothing although it is open.
		tap(screen.continueButton);
		tap(screen.exitButton);

		assertEquals(1, toFour.size());
		assertEquals(1017, toFour.get(0).what);
		JSONObject json = (JSONObject) toFour.get(0).obj;
		assertEquals("GS", json.getString("en"));
		assertEquals(10000, json.getJSONObject("data").getInt("time"));
		assertTrue(toSix.isEmpty());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void exitClosesThenTellsTheGameScreenOfAWin()
	{
		List<Message> toSix = messagesTo(PlayingSixPlayer.class);
		GameWinner won = open(round(true, 6, new int[]{1, 1, 1, 1}, new int[]{1, 1, 1, 1}));
		tap(won.exitButton);
		assertTrue(won.isFinishing());
		// Exit sends 2010 after finishing, with arg1 5 for a win and 0 for a loss.
		assertEquals(2010, toSix.get(0).what);
		assertEquals(5, toSix.get(0).arg1);

		GameWinner lost = open(round(false, 6, new int[]{1, 1, 1, 1}, new int[]{1, 1, 1, 1}));
		tap(lost.exitButton);
		assertEquals(0, toSix.get(1).arg1);
	}

	@Test
	public void ratePromptOpensTheStoreOrClosesAndKeepsItsHiddenFeedbackMail()
	{
		// A stored counter of 2 makes the screen show the rate dialog and reset the counter to 0.
		prefs.edit().putInt("rate_counter", 2).commit();
		GameWinner screen = open(fourPlayerRound(true));
		Dialog dialog = ShadowDialog.getLatestDialog();

		assertTrue(dialog.isShowing());
		assertEquals(0, prefs.getInt("rate_counter", -1));
		View feedback = dialog.findViewById(R.id.button2);
		assertEquals(View.GONE, feedback.getVisibility());
		// performClick runs the listener of the GONE feedback button, which starts a chooser
		// around a mailto Intent.
		tap(feedback);
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto", mail.getData().getScheme());
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("1.0"));

		// Rate now opens the market URI for the package and dismisses the dialog.
		tap(dialog.findViewById(R.id.button1));
		assertEquals(Uri.parse("market://details?id=com.mireria.games.mindi"), shadowOf(screen).getNextStartedActivity().getData());
		assertFalse(dialog.isShowing());

		prefs.edit().putInt("rate_counter", 2).commit();
		open(fourPlayerRound(true));
		dialog = ShadowDialog.getLatestDialog();
		tap(dialog.findViewById(R.id.close));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void rateNowFallsBackToTheWebPageWithoutAStoreApp()
	{
		prefs.edit().putInt("rate_counter", 3).commit();
		GameWinner screen = open(fourPlayerRound(true));
		// With checkActivities on, starting an Intent that nothing resolves throws; only the web
		// store page has a resolver, so the screen's fallback to it is what gets recorded.
		shadowOf(app).checkActivities(true);
		Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.mireria.games.mindi");
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);

		tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));

		assertEquals(web, shadowOf(screen).getNextStartedActivity().getData());
	}

	@Test
	public void message2009ClosesTheScreen()
	{
		GameWinner screen = open(fourPlayerRound(true));
		GameWinner.winnerHandler.sendEmptyMessage(2009);
		idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void soundsPlayOnResumeAndOnTapsAndAreReleasedOnClose()
	{
		GameWinner screen = open(fourPlayerRound(false));
		SoundManager sounds = screen.soundManager;
		SoundPool pool = ReflectionHelpers.getField(sounds, "soundPool");
		// The onResume of a lost round played only the lose sample.
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.lose));
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.win));

		tap(screen.exitButton);

		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.click));
		// Closing released the pool, so getInstance now builds a new SoundManager.
		assertNotSame(sounds, SoundManager.getInstance(app));
	}

	@Test
	public void lostStateLeadsThroughSplashToTheDashboard()
	{
		settings.screenWidth = 0;
		GameWinner screen = open(fourPlayerRound(true));
		// A zero screen width makes the result screen start Splash with exactly
		// FLAG_ACTIVITY_CLEAR_TOP; Splash then refills both sizes and opens Dashboard.
		Intent splash = shadowOf(screen).getNextStartedActivity();
		assertEquals(Splash.class.getName(), splash.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, splash.getFlags());

		Splash started = open(Splash.class, splash);

		assertEquals(Dashboard.class.getName(), shadowOf(started).getNextStartedActivity().getComponent().getClassName());
		assertTrue(settings.screenWidth > 0 && settings.screenHeight > 0);
	}

	@Test
	public void backIsIgnoredTheDashboardHearsOfTheResultAndDestroyReleasesTheSeats()
	{
		List<Message> toDashboard = messagesTo(Dashboard.class);
		ActivityController<GameWinner> controller = Robolectric.buildActivity(GameWinner.class, fourPlayerRound(true)).setup();
		GameWinner screen = controller.get();

		// Back is swallowed; on open the Dashboard received 0 and then 2048, and the screen made
		// its own handler the active one.
		screen.onBackPressed();
		assertFalse(screen.isFinishing());
		assertEquals(0, toDashboard.get(0).what);
		assertEquals(2048, toDashboard.get(1).what);
		assertEquals(GameWinner.winnerHandler, settings.activeHandler);

		// Drawing first fills the seat's bitmap cache, so the null checks after destroy show that
		// onDestroy released it and cleared each seat drawable's bitmap.
		seat(screen, 0);
		controller.pause().stop().destroy();
		assertNull(GameWinner.winnerHandler);
		assertNull(ReflectionHelpers.getField(screen.userImages[0], "bitmap"));
		for (CircularImageView seat : screen.userImages)
			assertNull(((BitmapDrawable) seat.getDrawable()).getBitmap());
	}

	@Test
	public void roundDataErrorsStopWhereTheCodeCatchesThem()
	{
		List<Message> toDashboard = messagesTo(Dashboard.class);
		// A two-entry counter array stops setup at the point where it is caught: chips and names
		// stay empty, the balance is untouched, and only the first Dashboard message went out.
		GameWinner shortCounters = open(round(true, 4, new int[]{0, 0}, new int[]{1, 1, 1, 1}));
		assertEquals("", text(shortCounters, "winchips"));
		assertEquals("", text(shortCounters, "user_name2"));
		assertEquals(2000, PreferenceManager.getChips());
		assertEquals(1, toDashboard.size());

		// Avatar 9 lies past the three avatars, so from that seat on no drawables are set (slots 1
		// and 3 stay empty), yet the player's own picture and the later names still appear.
		Intent unknownAvatar = fourPlayerRound(true).putExtra("DATA", players("Arjuna", "1", "Ravi", "9", "Om", "3"));
		GameWinner screen = open(unknownAvatar);
		assertEquals(DEFAULT, seat(screen, 0)[0]);
		assertNull(screen.userImages[1].getDrawable());
		assertNull(screen.userImages[3].getDrawable());
		assertEquals("Om", text(screen, "user_name5"));
	}
}
