/*
 * Builds the Intent for a four-player winning round with three named players, opens GameWinner
 * through its full lifecycle, draws the window's decor view into a bitmap and writes it out as a
 * PNG file.
 */
package com.mireria.games.mindi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.utils.GameSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The start: opens the result screen of one four-player round, as the game screen does, and
 * saves a picture of it to target/game_winner.png. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen
{
	@Test
	public void start() throws Exception
	{
		GameSettings settings = GameSettings.getInstance();
		// Landscape sizes, and non-zero, since a zero width sends the result screen to Splash
		// instead.
		settings.screenWidth = 1280;
		settings.screenHeight = 720;
		settings.totalBootValue = 1000;
		ArrayList<HashMap<String, String>> players = new ArrayList<>();
		String[] names = {"Ravi", "Meenakshi", "Arjun"};
		for (int i = 0; i < names.length; i++)
		{
			HashMap<String, String> player = new HashMap<>();
			player.put(settings.nameKey, names[i]);
			// Gives the players avatars "1", "2" and "3", the three entries of
			// GameSettings.avatars.
			player.put(settings.avatarKey, String.valueOf(i + 1));
			players.add(player);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameWinner.class)
				.putExtra("MY_HAND", 9).putExtra("OPPO_HAND", 4)
				.putExtra("MY_MINDI", new int[]{1, 1, 1, 1}).putExtra("OPPO_MINDI", new int[]{1, 0, 0, 0})
				.putExtra("WINNER", true).putExtra("Player", 4).putExtra("DATA", players);
		// setup() returns after the window is visible and laid out, so the decor view has a real
		// size.
		GameWinner screen = Robolectric.buildActivity(GameWinner.class, intent).setup().get();
		View root = screen.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(picture));
		// Resolved against the working directory; the target folder must exist, or
		// FileOutputStream throws FileNotFoundException.
		File file = new File("target/game_winner.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file))
		{
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Result screen saved to " + file);
	}
}
