/*
 * Keeps the player's long-running solitaire record: per-mode start and finish counts, best scores
 * and decks, stars, dollars, an adaptive easy level, a weekly score calendar and daily stats,
 * saved and restored as key/value pairs through PreferenceGroup. As a GameListener it gets
 * onUpdate events, where type 1 runs onPlayStarted and type 2 runs onPlayFinished. onPlayStarted
 * stores the game in currentGame, counts the start and seeds the game with stored bests.
 * onPlayFinished tallies the result, awards stars, updates bests, level, daily and weekly data and
 * then broadcasts to the observer, while setDate moves daily and weekly data when the day changes.
 */
package app.session;

import app.storage.Broadcastable;
import app.storage.PreferenceGroup;
import app.storage.PreferencesStorage;
import app.util.CalendarDate;
import app.util.IntArrayUtils;
import pairs.Pair;
import solitaire.GameState;
import solitaire.GameStats;
import solitaire.Hint;
import solitaire.Move;
import solitaire.SolitaireGame.GameListener;
import solitaire.WeekCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Player achievements and statistics, stored as preference entries.
 */

public class AchievementData implements PreferenceGroup, GameListener {

    public Calendar calendar;
    
    private int easyStarted;

    private int hardStarted;

    private int randomStarted;
    
    private int vegasStarted;

    private int easyFinished;

    private int hardFinished;

    private int randomFinished;
    
    private int vegasWins;

    
    /**
     * Best time and move figures are restored from storage and handed to new easy or hard games in
     * onPlayStarted as maxMoves and minMoves.
     */
    private int bestEasyTime;
    private int bestHardTime;

    private int bestEasyScore;
    private int bestHardScore;
    private int bestRandomScore;
    private int bestVegasScore;
    
    private AppSettings settings;

    private Broadcastable observer;

    /**
     * Counts every onPlayStarted call, including keepCounters games, unlike the per-mode started
     * counters.
     */
    private int playCount;

    private int stars;
    
    /**
     * Net count: +1 for each stock game that was not undone and each tableau game with a positive
     * score, -1 for each tableau game scoring zero or less, so it can drop below zero.
     */
    private int completedCount;
    
    private int dollars;
    
    private boolean rulesKnown;
    
    private CalendarDate lendDate;
    
    private CalendarDate startDate;
    
    private CalendarDate currentDate;
    
    private MainSession context;

    private int easyLevel;

    /**
     * Level steps applied by adjustLevel; minFloor is also the starting level and the lower edge
     * of the near-floor band.
     */
    private int minusSmall = -40;
    private int plusSmall = 20;
    private int minusLarge = -200;
    private int minusMedium = -100;
    private int plusMedium = 100;
    private int minusBad = -2000;
	private int minFloor = -1000;
	private int plusHuge = 1000;

    private int bestEasyMoves;

    private int bestHardMoves;

    private GameState currentGame;

    private WeekCalendar weeklyProgress;

    private String bestRandomDeck;

    private String bestVegasDeck;

    private String bestHardDeck;

    private String bestEasyDeck;
    
    /**
     * A complete daily record offers a hint worth 3 units (15), and a full week offers one unit
     * per filled day.
     */
    private final static int BONUS_UNIT = 5;
    
    private GameStats dailyInfo;
    
    /**
     * Wall-clock milliseconds of the last recorded play, 0 until a game starts or a stored value
     * is loaded.
     */
    private Long lastPlay;
    
    /**
     * Play counts by hour: index 0 before hour 11, index 1 for hours 11 to 15, index 2 from hour
     * 16; saved as "play_time".
     */
    private int[] playTimes;
	/**
	 * Second ";;"-separated field of a "dq_progress" entry; after loading it is added to the daily
	 * moves only if the daily stats show zero moves.
	 */
	private int dqProgress;

	/**
	 * @param achiver
	 * @param container 
	 */
	public AchievementData(
			Broadcastable achiver, MainSession container)
	{
		// First-run defaults (999 dollars, 44 stars, level at minFloor, empty best decks, week and
		// day anchored on container.ts); setEntries overwrites any of them found in storage.
		this.context = container;
		calendar = Calendar.getInstance();
		rulesKnown = true;
		observer = achiver;
		bestEasyDeck = "";
		bestHardDeck = "";
		currentDate = container.ts;
		bestVegasDeck = "";
		bestRandomDeck = "";
		settings = container.getSettings();
		playCount = 0;
		completedCount = 0;
		dollars = 999;
		stars = 44;
		startDate = container.baseline;
		lastPlay = (long) 0;
		easyLevel = minFloor;
        playTimes = new int[] {0,0,0};
        
        weeklyProgress = new WeekCalendar(container.ts);
        dailyInfo = new GameStats(currentDate, new int[] {0,0,0,0,0,});
	}

	
	
	/**
	 * Only undone games lower the level, and the near-floor test runs before the low-limit test,
	 * so a level in (-1000, 0] always takes the -200 step. Clean results raise it but clamp at 0,
	 * e.g. -50 + 100 gives 0.
	 */
	private void adjustLevel(GameState data)
	{
		// Only the first matching branch runs; a clean game whose diff is null or fails all three
		// tests leaves the level unchanged.
		if (data.undone)
		{
            if (isNearFloor())
            	easyLevel += minusLarge;
			else if (isLevelLow())
				easyLevel += minusBad;
			else if (isLevelPositive())
				easyLevel += minusSmall;
			else
				easyLevel += minusMedium;
		}
		else if (data.diff != null && data.diff.isZero())
		{
			easyLevel = Math.min(0, easyLevel + plusHuge);
		}
		else if (data.diff != null && data.diff.isSingleRedeal())
		{
			easyLevel = Math.min(0, easyLevel + plusMedium);
		}
		else if (data.diff != null && data.diff.isOverRedealLimit())
		{
			easyLevel = Math.min(0, easyLevel + plusSmall);
		}
	}
    
	private void addPlayStars(GameState data)
	{
		// calcStars gives 0 for an undone stock game, so on that path no stars are added.
		stars += calcStars(data);
	}
	
	/**
	 * 
	 * @param data
	 */
	private void onPlayFinished(GameState data)
	{
		// A game in neither phase skips tallies, bests and stars but still reaches the daily,
		// weekly and broadcast steps below.
		if (data.isStockPhase())
		{
			if (!data.undone)
			{
				// keepCounters games skip finish counts and stars yet still raise completedCount
				// and reach recordBest.
				if (!data.keepCounters)
				{
					tallyStats(data);
					addPlayStars(data);
				}
				
				completedCount++;
				
				recordBest(data);
			}
			else
			{
				addPlayStars(data);
			}
			
			// Runs for both clean and undone stock games, after the stars step.
			adjustLevel(data);
		}
		else if (data.isTableauPhase())
		{
			//account the winnings
			dollars += data.score;
			completedCount += (data.score > 0? 1: -1);
			tallyStats(data);
			recordBest(data);
			addPlayStars(data);
		}
		
		// The game is counted before the completion check, so the game that completes the day
		// carries the daily bonus hint.
		dailyInfo.countSuccess(data);
		if (getDailyInfo().isComplete())
		{
			data.hint = new Hint(0, 3*BONUS_UNIT, 3*BONUS_UNIT);
		}
		
		// Only mode 3 games feed the weekly calendar.
		if (data.mode == 3)
		{
			this.trackWeekly(data);
		}
		
		// Broadcast comes last, after every field and the game's hint are set.
		observer.broadcastTo(this);
	}

	/**
	 * @param game
	 */
	private void recordBest(GameState game)
	{
		// keepCounters is read from currentGame, set by onPlayStarted, so a start event must come
		// before any finish event. Stock bests split on game type 2 (random), then single deck
		// (easy) or not (hard); other phases use vegas. A best changes only on a strictly higher
		// score, so a tie keeps the older deck text.
		if (!currentGame.keepCounters)
		{
			if (game.phase == GameState.PHASE_STOCK)
		    {
				if (settings.getGameType() == 2)
				{
					if (this.bestRandomScore < game.score)
					{
						this.bestRandomScore = game.score;
						bestRandomDeck = game.getText();
						System.out.println(String.format("new BEST score (random): %d ", bestRandomScore));
					}
				}
				else
				{
					if (game.isSingleDeck())
					{
						if (this.bestEasyScore < game.score)
						{
							this.bestEasyScore = game.score;
							bestEasyDeck = game.getText();
							System.out.println(String.format("new BEST score (easy): %d ", bestEasyScore));
						}
					}
					else
					{
						if (this.bestHardScore < game.score)
						{
							this.bestHardScore = game.score;
							bestHardDeck = game.getText();
							System.out.println(String.format("new BEST score (hard): %d ", bestHardScore));
						}
					}
				}
			}
			else
			{
				if (this.bestVegasScore < game.score)
				{
					this.bestVegasScore = game.score;
					bestVegasDeck = game.getText();
					System.out.println(String.format("new BEST score (vegas): %d ", bestVegasScore));
				}
			}
		}
	}
	
	/**
	 * Uses the same split as onPlayStarted: unshuffled stock games count as random, variant 1 as
	 * easy, other variants as hard; other phases count a vegas win only when the score is
	 * positive.
	 */
	private void tallyStats(GameState data)
	{
		if (data.isStockPhase())
		{
			if (!data.shuffled)
			{
				randomFinished++;
			}
			else if (data.variant == 1)
			{
				easyFinished++;
			}
			else
			{
				hardFinished++;
			}
		}
		else if (data.score > 0)
		{
			vegasWins++;
		}
	}



	/**
	 * update weekly info
	 * 
	 * @param date
	 */
	private void updateWeekly(CalendarDate date)
	{
		// Weeks are compared only by weekOfYear: the same week keeps its filled scores and updates
		// its current day, while a different week starts a fresh calendar.
		WeekCalendar newWeek = new WeekCalendar(date);
		if (weeklyProgress != null)
		{
			if (newWeek.weekOfYear == weeklyProgress.weekOfYear)
			{
				weeklyProgress.current = date;
			}
			else
			{
				weeklyProgress = newWeek;
			}
		}
		else
		{
			weeklyProgress = newWeek;
		}
	}

	private void trackWeekly(GameState data)
	{
		// Games that cannot award points or have no timer leave the calendar untouched.
		if (!data.canAwardPoints() || data.timer == null)
			return;
		// The day slot matching the timer's day keeps the highest score seen: filled 120 and score
		// 90 stays 120.
		for (int i=0; i<weeklyProgress.filled.length; i++)
		{
			if (weeklyProgress.days[i].day == data.timer.day)
			{
				weeklyProgress.filled[i] = Math.max(data.score, 
						weeklyProgress.filled[i]);
			}
		}
		
		if (weeklyProgress.isFull() && !weeklyProgress.getDone())
		{
			// If countFilled returns 7, the bonus is 5 * 7 = 35, passed as both hint values.
			int bonus = BONUS_UNIT * weeklyProgress.countFilled();
			data.hint = new Hint(1, new Integer(bonus), bonus);
		}
	}

	public WeekCalendar getWeeklyProgress()
	{
		return weeklyProgress;
	}



	private void onPlayStarted(GameState data)
	{
		playCount++;
		// Kept so recordBest can read this game's keepCounters flag when it finishes.
		currentGame = data;

		// keepCounters games add nothing to per-mode counters and get no stored bests, but still
		// count in playCount and play time.
		if (!data.keepCounters)
		{
			if (data.isStockPhase())
		    {
				if (!data.shuffled)
				{
					data.lowestScore = bestRandomScore;
					randomStarted++;
				}
				else if (data.variant == 1)
				{
					data.lowestScore = bestEasyScore;
					data.maxMoves = bestEasyTime;
					data.minMoves = bestEasyMoves;
					easyStarted++;
				}
				else
				{
					data.lowestScore = bestHardScore;
					data.maxMoves = bestHardTime;
					data.minMoves = bestHardMoves;
					hardStarted++;
				}
			}
			else
			{
				data.lowestScore = bestVegasScore;
				vegasStarted++;
			}
		}

		//record play time
		recordPlayTime(currentDate);
	}

	public int getVegasWins()
	{
		return vegasWins;
	}

	public boolean isLendActive()
	{
		// Active while a lend date exists and daysBetween startDate is 5 or less.
		return lendDate != null && lendDate.daysBetween(startDate) <= 5;
	}



	public boolean isLevelLow()
	{
		// The threshold comes from the session's defaults config, not from the level steps in this
		// class.
		return easyLevel <= context.defaultsConfig.getXeasyIndexZero();
	}



	public boolean isNearFloor()
	{
		return minFloor < easyLevel && easyLevel <= 0;
	}



	public boolean isLevelPositive()
	{
		return easyLevel > 0;
	}



	/**
	 * @param date 
	 * 
	 */
	public void recordPlayTime(CalendarDate date)
	{
		try
		{
			// lastPlay is set before the hour lookup, so it updates even if the lookup throws, in
			// which case the error is printed and no slot is counted.
			lastPlay = System.currentTimeMillis();
	    
			int hour = CalendarDate.currentHour(12);
	        if (hour < 11)
	        {
	        	playTimes[0]++;
	        }
	        else if (hour >= 11 && hour < 16)
	        {
	        	playTimes[1]++;
	        }
	        else
	        {
	             playTimes[2]++;
	        }
		}
		catch (Exception ex)
		{
			System.out.println("Error during register play activity! + ex: " + ex.getMessage());
		}
	}



	/**
	 * @param date
	 */
	public void setDate(CalendarDate date)
	{
		// Nothing happens on an unchanged date, so repeated calls on the same day neither move
		// daily stats nor broadcast.
		if (!currentDate.equals(date))
		{
			currentDate = date;
			if (this.dailyInfo != null)
			{
				dailyInfo.moveTo(date);
			}
		
			updateWeekly(date);
			if (observer != null)
			{
				observer.broadcastTo(this);
			}
		}
	}



	public int getStars()
	{
		return stars;
	}



	/**
	 * @param f
	 */
	public void adjustStars(float f)
	{
		// The compound assignment adds the float and truncates back to int: 44 + 2.7 gives 46, 44
		// - 2.7 gives 41.
		stars += f;
		observer.broadcastTo(this);
	}



	/**
	 * @param total
	 */
	public void addDollars(int total)
	{
		dollars += total;
		observer.broadcastTo(this);
	}



	@Override
	public void onMove(solitaire.GameState data, Move move)
	{
		//do nothing		
	}

	public int getFinishedGames()
	{
		return completedCount;
	}

	/**
	 * The best score of the current game type (daily deals count as easy), labelled with the
	 * type's name, for the home stats strip.
	 */
	public Record getRecord()
	{
		// Indexed by settings game type: 0 easy, 1 hard, 2 random, 3 easy again, 4 vegas.
		int[] best = {bestEasyScore, bestHardScore, bestRandomScore, bestEasyScore, bestVegasScore};
		return new Record(context.getGameTypeName(), IntArrayUtils.valueAt(best, settings.getGameType()));
	}

	public static class Record
	{
		public final String label;
		private final int score;

		Record(String label, int score)
		{
			this.label = label;
			this.score = score;
		}

		public int getScore()
		{
			return score;
		}
	}

	public GameStats getDailyInfo()
	{
		return dailyInfo;
	}

	public void markRulesKnown()
	{
		rulesKnown = true;
	}

	public void markRulesUnknown()
	{
		rulesKnown = false;
	}



	/**
	 * @return the dollars
	 */
	public int getDollars()
	{
		return dollars;
	}


	/**
	 * @return the easyFinished
	 */
	public int getFinishedEasy()
	{
		return easyFinished;
	}


	/**
	 * @return the easyLevel
	 */
	public int getEasyLevel()
	{
		return easyLevel;
	}


	/**
	 * @return the easyStarted
	 */
	public int getEasyStarted()
	{
		return easyStarted;
	}

	public int getFinishedCount(GameState state, int total)
	{
		// With a game, returns its own mode's count: tableau phase gives vegas wins, unshuffled
		// gives random, variant equal to GameState.MAX_LEVEL gives hard, any other gives easy;
		// with null, returns the caller's total.
		if (state != null)
		{
			if (state.phase == GameState.PHASE_TABLEAU)
			{
				return vegasWins;
			}
			
			if (!state.shuffled)
			{
				return randomFinished;
			}
			
			return state.variant == GameState.MAX_LEVEL? hardFinished: easyFinished;
		}
		else
		{
			return total;
		}
	}
	
	/**
	 * @return the randomFinished
	 */
	public int getRandomFinished()
	{
		return randomFinished;
	}


	/**
	 * @return the playCount
	 */
	public int getPlayCount()
	{
		return playCount;
	}



	/**
	 * @return the hardFinished
	 */
	public int getHardFinished()
	{
		return hardFinished;
	}



	/**
	 * @return the hardStarted
	 */
	public int getHardStarted()
	{
		return hardStarted;
	}



	/**
	 * @return the rulesKnown
	 */
	public boolean isRulesKnown()
	{
		return rulesKnown;
	}



	/**
	 * @return the randomStarted
	 */
	public int getRandomStarted()
	{
		return randomStarted;
	}

	public int getVegasStarted()
	{
		return vegasStarted;
	}

	public int getStartedCount(GameState state, int total)
	{
		// Same mode split as getFinishedCount, applied to the started counters.
		if (state != null)
		{
			if (state.phase == GameState.PHASE_TABLEAU)
			{
				return vegasStarted;
			}
			
			if (!state.shuffled)
			{
				return randomStarted;
			}
			return state.variant == GameState.MAX_LEVEL? hardStarted: easyStarted;
		}
		else
		{
			return total;
		}
	}

	public int getTotalStarted()
	{
		// Leaves out vegas starts; getTotalPlays adds them.
		return easyStarted + hardStarted + randomStarted;
	}


	public int getTotalPlays()
	{
		return easyStarted + hardStarted + randomStarted + vegasStarted;
	}

	
    /**
     * Stars earned for a finished game.
     * 
     * @param game
     * @return
     */
    public static int calcStars(GameState game)
    {
        // Stock games: 0 if undone, else score/100 clamped to 1..7 (350 gives 3, 50 gives 1).
        // Other phases: 1 for a score of 0 or less, else 3 + min(score/25, 7), so 100 gives 7 and
        // 175 or more caps at 10.
        int total = game.isStockPhase()? 
        		(game.undone? 0: (Math.max(1, Math.min(((int)game.score / 100), 7)))): 
        		(game.score > 0? Math.max(3, 3+Math.min(((int)game.score / 25) , 7)): 1);
                        
        return total;
    }


	@Override
	public List getEntries()
	{
		// Keys must match the names setEntries tests, and setEntries selects branches by
		// substrings such as "easy", "hard", "vegas" and "random", so a new key containing one of
		// these lands in that branch.
		List list = new ArrayList();
		list.add(new Pair("rules_known", new Boolean(rulesKnown)));
		list.add(new Pair("game_best_easy_deck", bestEasyDeck));
		list.add(new Pair("game_best_standard_easy", new Integer(bestEasyScore)));
		list.add(new Pair("game_best_moves_easy", new Integer(bestEasyMoves)));
		list.add(new Pair("game_best_time_easy", new Integer(bestEasyTime)));
		list.add(new Pair("game_started_easy", new Integer(easyStarted)));
		list.add(new Pair("game_finished_easy", new Integer(easyFinished)));
		list.add(new Pair("game_started_rand", new Integer(randomStarted)));
		list.add(new Pair("game_finished_rand", new Integer(randomFinished)));
		list.add(new Pair("game_best_score_random_deck", bestRandomDeck));
		list.add(new Pair("game_best_score_random", new Integer(bestRandomScore)));
		list.add(new Pair("game_started_vegas", new Integer(vegasStarted)));
		list.add(new Pair("game_wins_vegas", new Integer(vegasWins)));
		list.add(new Pair("game_best_score_vegas_deck", bestVegasDeck));
		list.add(new Pair("game_best_score_vegas", new Integer(bestVegasScore)));
		list.add(new Pair("starsEarnedRegular", new Integer(stars)));
		list.add(new Pair("game_best_hard_deck", bestHardDeck));
		list.add(new Pair("game_best_standard_hard", new Integer(bestHardScore)));
		list.add(new Pair("game_best_moves_hard", new Integer(bestHardMoves)));
		list.add(new Pair("game_best_time_hard", new Integer(bestHardTime)));
		list.add(new Pair("game_started_hard", new Integer(hardStarted)));
		list.add(new Pair("game_finished_hard", new Integer(hardFinished)));
		list.add(new Pair("weekly_progress", weeklyProgress.toString()));
		list.add(new Pair("daily_user_info", dailyInfo.toString()));
		list.add(new Pair("dollars", new Integer(dollars)));
		list.add(new Pair("easyLevel", new Integer(easyLevel)));
		// An empty string stands for no lend date, and setEntries skips empty values.
		String lendText = (lendDate != null)? lendDate.toString(): "";
		list.add(new Pair("parrotLendDate", lendText));
		list.add(new Pair("last_play_day_mills", new Long(lastPlay.longValue())));
		list.add(new Pair("play_time", PreferencesStorage.encodeInts(playTimes)));


		return list;
	}



	@Override
	public void setEntries(List list)
	{
		// Each entry has its own try, so a wrong-typed or malformed value only leaves that one
		// field at its current value.
		for (Pair entry: (List<Pair>)list)
		{
			try
			{
				// Substring tests run in order, so "easyLevel" is handled here and no key
				// containing "easy" reaches a later branch.
				if (((String)entry.first).contains("easy"))
				{
					if (entry.first.equals("game_best_easy_deck"))
					{
						bestEasyDeck = (String)entry.second;
					}
					else if (entry.first.equals("game_best_standard_easy"))
					{
						bestEasyScore = (Integer)entry.second;
					}
					else if (entry.first.equals("game_started_easy"))
					{
						easyStarted = (Integer)entry.second;
					}
					else if (entry.first.equals("game_finished_easy"))
					{
						easyFinished = (Integer)entry.second;
					}
					else if (entry.first.equals("game_best_moves_easy"))
					{
						bestEasyMoves = (Integer)entry.second;
					}
					else if (entry.first.equals("game_best_time_easy"))
					{
						bestEasyTime = (Integer)entry.second;
					}
					else if (entry.first.equals("easyLevel"))
					{
						easyLevel = (Integer)entry.second;
					}
				}
				else if (((String)entry.first).contains("hard"))
				{
					if (entry.first.equals("game_best_hard_deck"))
					{
						bestHardDeck = (String)entry.second;
					}
					else if (entry.first.equals("game_best_standard_hard"))
					{
						bestHardScore = (Integer)entry.second;
					}
					else if (entry.first.equals("game_started_hard"))
					{
						hardStarted = (Integer)entry.second;
					}
					else if (entry.first.equals("game_finished_hard"))
					{
						hardFinished = (Integer)entry.second;
					}
					else if (entry.first.equals("game_best_moves_hard"))
					{
						bestHardMoves = (Integer)entry.second;
					}
					else if (entry.first.equals("game_best_time_hard"))
					{
						bestHardTime = (Integer)entry.second;
					}
				}
				else if (((String)entry.first).contains("dq_"))
				{
					if (entry.first.equals("dq_progress"))
					{
						//load daily
						String[] token = ((String)entry.second).split(";;");
						// At least four ";;"-separated fields are required, and only the second is
						// read.
						if (token.length >= 4)
						{
							dqProgress = Integer.parseInt(token[1]);
						}
					}
				}
				else if (((String)entry.first).toLowerCase().contains("vegas"))
				{
					if (entry.first.equals("game_best_score_vegas_deck"))
					{
						bestVegasDeck = (String)entry.second;
					}
					else if (entry.first.equals("game_best_score_vegas"))
					{
						bestVegasScore = (Integer)entry.second;
					}
					else if (entry.first.equals("game_started_vegas"))
					{
						vegasStarted = (Integer)entry.second;
					}
					else if (entry.first.equals("game_wins_vegas"))
					{
						vegasWins = (Integer)entry.second;
					}
				}
				else if (((String)entry.first).toLowerCase().contains("random"))
				{
					if (entry.first.equals("game_best_score_random_deck"))
					{
						bestRandomDeck = (String)entry.second;
					}
					else if (entry.first.equals("game_best_score_random"))
					{
						bestRandomScore = (Integer)entry.second;
					}
					else if (entry.first.equals("game_started_rand"))
					{
						randomStarted = (Integer)entry.second;
					}
					else if (entry.first.equals("game_finished_rand"))
					{
						randomFinished = (Integer)entry.second;
					}
				}
				else if (entry.first.equals("last_play_day_mills"))
				{
					lastPlay = (Long)entry.second;
				}
				else if (entry.first.equals("play_time"))
				{
					String[] values = ((String)entry.second).split("\\|");
					// Values are parsed only if there are at least as many as the three slots.
					if (values != null && values.length >= playTimes.length)
						PreferencesStorage.parseInts(playTimes, values);
				}
				else if (entry.first.equals("starsEarnedRegular"))
				{
					stars = (Integer)entry.second;
				}
				else if (entry.first.equals("rules_known"))
				{
					rulesKnown = (Boolean)entry.second;
				}
				else if (entry.first.equals("game_started_rand"))
				{
					randomStarted = (Integer)entry.second;
				}
				else if (entry.first.equals("game_finished_rand"))
				{
					randomFinished = (Integer)entry.second;
				}
				else if (entry.first.equals("dollars"))
				{
					dollars = (Integer)entry.second;
				}
				else if (entry.first.equals("parrotLendDate"))
				{
					if (String.valueOf(entry.second).length() > 0)
						lendDate = CalendarDate.parse(entry.second.toString());
					
				}
				else if (entry.first.equals("weekly_progress"))
				{
					//load weekly
					if (String.valueOf(entry.second).length() > 0)
					{
						WeekCalendar weekInfo = new WeekCalendar(
							String.valueOf(entry.second), currentDate);
						// A stored calendar from another week is dropped, keeping the one built
						// for the current date.
						if (weekInfo.weekOfYear == weeklyProgress.weekOfYear)
						{
							weeklyProgress = weekInfo;
						}
					}
				}
				else if (entry.first.equals("daily_user_info"))
				{
					//load daily
					if (String.valueOf(entry.second).length() > 0)
					{
						dailyInfo = GameStats.parse(String.valueOf(entry.second));
						// Parsed daily stats are moved to the current date, as setDate does on a
						// day change.
						dailyInfo.moveTo(currentDate);
					}
				}
			}
			catch (Exception ex)
			{
				//ignore
			}
		}
		
		// Runs after the loop, so it sees the final daily stats whatever the entry order.
		if (this.dailyInfo.getMoves() == 0 && this.dqProgress > 0)
		{
			dailyInfo.addMoves(dqProgress);
		}
	}


	@Override
	public void onUpdate(solitaire.GameState data, int type)
	{
		// Types other than 1 and 2 are ignored.
		if (type == 1)
		{
			onPlayStarted(data);

		}
		else if (type == 2)
		{
			onPlayFinished(data);
		}
	}


	@Override
	public String getName() {
		return "usr_achv";
	}

}
