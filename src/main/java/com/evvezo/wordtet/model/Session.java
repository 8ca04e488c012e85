/*
 * Tracks one play session's position: current chapter and level, points, high score, joker counts
 * and flags. Progress is read from Assets.levels and settings from Assets.prefs.
 * selectCurrentChapter picks a chapter and calls selectCurrentLevel. When that chapter has no open
 * level, selectCurrentLevel marks it completed and calls selectCurrentChapter again, so the two
 * alternate until an open level is found or every chapter is passed. Joker counts load from prefs
 * at construction and are written back only by saveJokers.
 */
package com.evvezo.wordtet.model;

import com.evvezo.wordtet.assets.Assets;

public class Session extends BaseModel{
	private int sessionId;
	private String profileName;
	private int highScore;
	private Chapter chapter;
	private Level level;
	private Boolean finished;
	private int chapterPoints;
	private int totalPoints;
	private int levelNumber;
	private boolean hasStarted;
	private boolean highScoreRestored;
	private boolean chapterStarted;
	private int clearBoardJokers;
	private int passWordJokers;
	private int difficulty;
	
	public Session(final int id, final String name, final int highscore){
		setSessionId(id);
		setProfileName(name);
		setHighScore(highscore);
		setFinished(false);
		setChapterPoints(0);
		setTotalPoints(0);
		setLevelNumber(0);
		selectCurrentChapter();
		// These resets run after selectCurrentChapter, so they overwrite joker counts and start
		// flags set during selection. loadJokers then reloads the counts, while the restored high
		// score and seeded chapterPoints stay.
		setClearBoardJokers(0);
		setPassWordJokers(0);
		loadJokers();
		setHasStarted(false);
		setHighScoreRestored(false);
		setChapterStarted(false);
		// "easy" maps to 1 and "medium" to 2; any other stored value gives 3. It is fixed for the
		// session's lifetime.
		difficulty = (Assets.prefs.getString("difficulty").equals("easy"))?1:(Assets.prefs.getString("difficulty").equals("medium"))?2:3;
	}

	// Picks the first chapter at or after the start level that is not completed yet.
	public void selectCurrentChapter() {
		// index only advances in the skip branch, and the other branch always breaks. Chapters
		// before "startLevel" are skipped even when incomplete. If every chapter is skipped,
		// finished is set and chapter is left null.
		for (int index = 0; index < Assets.levels.size();) {
			if (index < Assets.prefs.getInteger("startLevel") || Assets.levels.get(index).isCompleted()) {
				++index;
				if (index == Assets.levels.size()) {
					setFinished(true);
					chapter = null;
					continue;
				}
			} else {
				// Restores the saved high score once, when lastHighLevel is one past startLevel.
				// For example, startLevel 2 with lastHighLevel 3 restores it.
				if(!isHighScoreRestored() && Assets.prefs.contains("lastHighPoint") && ((Assets.prefs.getInteger("lastHighLevel") - 1) == Assets.prefs.getInteger("startLevel"))){
					setHighScore(Assets.prefs.getInteger("lastHighPoint"));
					setHighScoreRestored(true);	
				}
				if(!isChapterStarted()){
				int chapterPoints = 0;
				// Seeded once with the word count of every chapter before startLevel; startLevel 2
				// sums chapters 0 and 1.
				for(int i = 0;i < Assets.prefs.getInteger("startLevel"); i++) chapterPoints = chapterPoints + Assets.levels.get(i).getWordCount();
				setChapterPoints(chapterPoints);
				setChapterStarted(true);
				}
				// selectCurrentLevel may come straight back into this method when the chapter has
				// no open level left.
				chapter = Assets.levels.get(index);
				selectCurrentLevel();
				break; 
			}
			chapter = null;
		}

		// levelNumber changes only when a chapter was found; once finished, it keeps its previous
		// value.
		if (chapter != null) {
			setLevelNumber(chapter.getLevelNumber());
		}
	}
	
	// Picks the first uncompleted level; if none is left, the chapter is marked completed and the next one is selected.
	public void selectCurrentLevel(){

		// Needs a non-null chapter. With an empty levels list the loop never runs, so level keeps
		// whatever it held before and the chapter is not marked completed.
		for (int lindex = 0; lindex < getChapter().getLevels().size(); lindex++) {
			if (!getChapter().getLevels().get(lindex).isCompleted()) {
				level = getChapter().getLevels().get(lindex);
				break;
			}
			
			level = null;	
		}
			
		if(level == null){
			getChapter().setCompleted(true);
			selectCurrentChapter();
		}
		
	}

	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}

	public void setFinished(Boolean finished) {
		this.finished = finished;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public void setHasStarted(boolean hasStarted) {
		this.hasStarted = hasStarted;
	}

	public void setHighScore(int highScore) {
		this.highScore = highScore;
	}
	
	public void setHighScoreRestored(boolean b) {
		this.highScoreRestored = b;
	}
	
	public void loadJokers(){
		loadJokerCounts();
	}

	public void setChapterPoints(int chapterPoints) {
		this.chapterPoints = chapterPoints;
	}

	public void setChapterStarted(boolean b) {
		this.chapterStarted = b;
	}
	
	/**
	 * Writes the counts as decimal strings under the same keys applyPurchase uses, then flushes.
	 */
	public void saveJokers(){
		Assets.prefs.putString("jokerClearBoard",String.valueOf(getClearBoardJokers()));
		Assets.prefs.putString("jokerPassWord",String.valueOf(getPassWordJokers()));
		Assets.prefs.flush();
	}

	public void setTotalPoints(int totalPoints) {
		this.totalPoints = totalPoints;
	}

	public int getHighScore() {
		return highScore;
	}

	public void setLevelNumber(int levelNumber) {
		this.levelNumber = levelNumber;
	}

	public Chapter getChapter() {
		return chapter;
	}

	public void setClearBoardJokers(int clearBoardJokers) {
		this.clearBoardJokers = clearBoardJokers;
	}

	public Level getLevel() {
		return level;
	}

	public void setPassWordJokers(int passWordJokers) {
		this.passWordJokers = passWordJokers;
	}

	public Boolean isFinished() {
		return finished;
	}

	public int getChapterPoints() {
		return chapterPoints;
	}

	public int getTotalPoints() {
		return totalPoints;
	}

	public int getLevelNumber() {
		return levelNumber;
	}

	public boolean isHasStarted() {
		return hasStarted;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public boolean isHighScoreRestored() {
		return highScoreRestored;
	}

	public boolean isChapterStarted() {
		return chapterStarted;
	}

	public int getClearBoardJokers() {
		return clearBoardJokers;
	}

	public int getPassWordJokers() {
		return passWordJokers;
	}
	
	/**
	 * A stored value that is not numeric makes parseInt throw NumberFormatException.
	 */
	public void loadJokerCounts(){
		 clearBoardJokers = (Assets.prefs.getString("jokerClearBoard") != "")?Integer.parseInt(Assets.prefs.getString("jokerClearBoard")):0;
		 passWordJokers = (Assets.prefs.getString("jokerPassWord") != "")?Integer.parseInt(Assets.prefs.getString("jokerPassWord")):0;
	}
}
