/*
 * Runs the map-guessing game loop. Each round shows a random question and waits for a tap on the
 * map. The tap is scored by its distance from the answer and the time left, and the game then
 * moves on or ends. The public view and fragment fields must be assigned before init, which wires
 * the zoom and touch listeners, loads the questions and starts the first round. State goes from
 * asking to answered on a tap, back to asking on the next question, and to over on a zero score or
 * when the timer runs out; a Handler schedules the delayed transitions.
 */
package com.ralvomex.yeuvn.game;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.ralvomex.yeuvn.GameFragment;
import com.ralvomex.yeuvn.R;
import com.ralvomex.yeuvn.customview.DrawLayer;
import com.ralvomex.yeuvn.customview.FrameOverlay;
import com.ralvomex.yeuvn.customview.CPoint;
import com.ralvomex.yeuvn.customview.ZoomView;
import com.ralvomex.yeuvn.customview.drawitems.Circle;
import com.ralvomex.yeuvn.data.Question;
import com.ralvomex.yeuvn.utils.SimpleLog;
import com.ralvomex.yeuvn.utils.Utils;

import java.util.List;
import java.util.Random;

public class GameManager {

    public static final int STATE_INIT = 0;
    public static final int STATE_ASKING = 1;
    public static final int STATE_ANSWERED = 2;
    public static final int STATE_OVER = 3;

    public DrawLayer drawLayer;
    public ZoomView zoomView;
    public View mapView;
    public GameFragment gameFragment;
    public FrameOverlay frameOverlay;

    List<Question> listQuestions;

    /**
     * Holds one of the STATE_ constants and decides how a tap on the map is handled.
     */
    int state;

    int currentScore;

    /**
     * Created in init on the calling thread's Looper; runs the delayed next-question and game-over
     * steps.
     */
    Handler handler;
    Runnable runnableNext;
    Question currentQuestion;

    public void init() {
        state = STATE_INIT;
        drawLayer.setCanDraw(true);
        zoomView.setContentSize(768, 1024);
        zoomView.setListener(new ZoomView.ZoomViewListener() {

            @Override
            public void onZoomStarted(float zoomFactor, float posX, float posY) {
            }

            @Override
            public void onZooming(float zoomFactor, float posX, float posY) {
                // The answer overlay is shown only after a tap, so it needs realigning with the
                // zoom only in this state.
                if (state == STATE_ANSWERED) {
                    frameOverlay.updateZoom(zoomView);
                }
            }

            @Override
            public void onZoomEnded(float zoomFactor, float posX, float posY) {

            }
        });

        mapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    int x = (int) motionEvent.getX();
                    int y = (int) motionEvent.getY();
                    onTouchMap(x, y);
                }
                // Consumes every event, so only the ACTION_UP position, in the map view's own
                // coordinates, counts as a guess.
                return true;
            }
        });

        listQuestions = gameFragment.getMain().getListQuestions();
        handler = new Handler();
        runnableNext = new Runnable() {
            @Override
            public void run() {
               nextQuestion();
            }
        };
        startGame();
    }

    public void startGame() {
        currentScore = 0;
        state = STATE_ASKING;
        nextQuestion();
    }

    public void nextQuestion() {
        Random r = new Random();
        // Picks with replacement, so a question can repeat; an empty list makes nextInt throw.
        int index = r.nextInt(listQuestions.size());
        currentQuestion = listQuestions.get(index);
        gameFragment.setQuestion(currentQuestion);
        state = STATE_ASKING;
        gameFragment.timerView.reset();
        drawLayer.removeAllDraws();
        frameOverlay.hideScores();
        frameOverlay.hidePins();
    }

    public void onTouchMap(int x, int y) {
        if (state == STATE_ASKING) {
            // Converts the stored answer coordinates to map pixels, so the distance is measured in
            // the same units as the tap.
            CPoint rightPoint = Utils.fromTitudeToPixel(new CPoint(currentQuestion.x, currentQuestion.y));
            double distance = Utils.getDistance(x, y, (int) rightPoint.x, (int) rightPoint.y);
            // The circle is centred on the answer with the tap distance as its radius, so its edge
            // passes through the tap point.
            drawLayer.addDraw(new Circle(gameFragment.getActivity(), (int) rightPoint.x, (int) rightPoint.y, (int) distance));
            state = STATE_ANSWERED;
            gameFragment.timerView.pause();

            frameOverlay.showPin1(x, y, zoomView);
            frameOverlay.showPin2(rightPoint.x, rightPoint.y, zoomView);
            frameOverlay.showResult(rightPoint.x, rightPoint.y, zoomView, currentQuestion.province);

            // Base score plus a time bonus, minus a penalty per km of error
            int score = (int) (75 + gameFragment.timerView.getTimeLeft() * 2.5 - Utils.getKm(distance) * 0.15453);
            // Example: a time left of 10 and getKm returning 200 give 75 + 25 - 30.906 = 69.094,
            // and the cast truncates this to 69. A negative result is clamped to 0, and a score of
            // 0 ends the game below.
            if (score <= 0) score = 0;

            frameOverlay.showScore(score, x, y, zoomView);

            if (score > 0) {
                currentScore += score;
                gameFragment.updateScore(currentScore);
                // Advances automatically after 2000 ms unless a second tap skips ahead first.
                handler.postDelayed(runnableNext, 2000);
                gameFragment.getMain().getSoundManager().playSound(R.raw.answer_right);
            } else {
                SimpleLog.log("Over!");
                gameFragment.getMain().getSoundManager().playSound(R.raw.answer_wrong);
                state = STATE_OVER;
                gameOver();
            }
            Utils.sendEvent(gameFragment.getMain(), "Game", "Map", "Touch");
        } else if (state == STATE_ANSWERED) {
           // Cancels the pending automatic advance so that the skipped round does not call
           // nextQuestion a second time.
           handler.removeCallbacksAndMessages(null);
           nextQuestion();
            Utils.sendEvent(gameFragment.getMain(), "Game", "Map", "Touch");
        }

    }

    public void onTimerOver() {
        // Ends the game as a loss when the countdown expires.
        state = STATE_OVER;
        gameFragment.getMain().getSoundManager().playSound(R.raw.answer_wrong);
        gameOver();
    }

    public void gameOver() {
        Utils.sendEvent(gameFragment.getMain(), "Game", "Game", "GameOver");
        // Leaves the last result on screen for 2000 ms before the fragment receives the running
        // total as the final score.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gameFragment.gameOver(currentScore);
            }
        }, 2000);
    }
}
