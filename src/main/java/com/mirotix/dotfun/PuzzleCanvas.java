/*
 * Draws the dot-puzzle board into the shared board bitmap, builds one ImageView per grid cell for
 * the CONNECT and DRAGANDDROP styles, and renders round menu icons into ImageViews. The grid size,
 * color list, per-cell arrays, board bitmap, layout and the leftTopX/leftTopY drawing cursor are
 * inherited fields shared by every method here. drawColoredBackground must run first: it fills
 * puzzleColorList and pieceMatchedList, which drawPuzzlePiecesJoinDots,
 * drawPuzzlePiecesDragAndDrop and testCanvas then read. drawPuzzlePiecesJoinDots creates idList,
 * which drawNewPuzzlePiecesJoinDots later updates one cell at a time. The board is a square placed
 * displayHeight/2 - displayWidth/2 pixels down the screen, and that offset turns board coordinates
 * into layout margins.
 */
package com.mirotix.dotfun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.view.animation.AlphaAnimation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Adds board, piece and icon drawing on top of the game state held by Play.
 */
public class PuzzleCanvas extends Play{
	/**
	 * Kept so the methods can create TextViews and ImageViews after construction.
	 */
	Context context;
	
  public PuzzleCanvas(Context context) {
    super(context);
    this.context = context;
  }

  /*
   * *********************************
   *             GAME
   * ***************************************
  */
  
  /*
   * drawColoredBackground()
   * 
   * Kirajzolja a szines pottyokat, es elmenti a darabok szinet es
   * koordinatait
   */
  public void drawColoredBackground() {
    // Every per-cell array is reallocated, so calling this again throws away the previous board's
    // colors, bounds and match flags.
    int puzzleColorListElement = 0;
    puzzleColorList = new int[puzzleRow][puzzleColumn];
    puzzlePieceLeftList = new int[puzzleRow][puzzleColumn];
    puzzlePieceTopList = new int[puzzleRow][puzzleColumn];
    puzzlePieceRightList = new int[puzzleRow][puzzleColumn];
    puzzlePieceBottomList = new int[puzzleRow][puzzleColumn];
    pieceMatchedList = new int[puzzleRow][puzzleColumn];
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStyle(Style.FILL);
    // The canvas draws into the shared mainFrameBitmap, and the CLEAR fill below wipes any dots
    // left from the previous board.
    Canvas mainFrameCanvas = new Canvas(mainFrameBitmap);
    Collections.shuffle(colorList);
    // leftTopX and leftTopY are inherited fields used as a moving cursor. They are reset here
    // because other methods leave them pointing elsewhere.
    leftTopX = 0;
    leftTopY = 0;
    mainFrameCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    for (int i = 0; i < puzzleRow; i++) {
      for (int j = 0; j < puzzleColumn; j++) {
        // Ha minden szin sorra kerult, ujra kell keverni
        if (puzzleColorListElement == colorNumber) {
          Collections.shuffle(colorList);
          puzzleColorListElement = 0;
        }
        // CONNECT modban, legfeljebb 4 soros tablanal minden pottyhoz
        // ujrakeverjuk a szineket
        if (gameStyle.equals(CONNECT) && puzzleRow <= 4) {
          Collections.shuffle(colorList);
        }

        int currentLeft = leftTopX;
        int currentTop = leftTopY;
        // The stored box is shortened by frameStrokeWidth on the right and bottom. With piece
        // height 100 and stroke 2, cell (0,1) spans x 100 to 198.
        int currentRight = leftTopX + puzzlePieceHeight - frameStrokeWidth;
        int currentBottom = leftTopY + puzzlePieceHeight
            - frameStrokeWidth;
        // The last column's box reaches one extra piece height to the right. With 5 columns,
        // height 100 and stroke 2, cell j=4 spans x 400 to 598.
        if (j == (puzzleColumn - 1)) {
          currentRight += puzzlePieceHeight;
        }

        paint.setStyle(Style.FILL);
        paint.setColor(colorList.get(puzzleColorListElement));

        // The color stored for the cell is the same value the paint uses, so later piece drawing
        // matches the background dot.
        puzzleColorList[i][j] = colorList.get(puzzleColorListElement);
        puzzlePieceLeftList[i][j] = currentLeft;
        // In DRAGANDDROP the stored top and bottom are screen coordinates. On a 1080x1920 display
        // the offset is 960-540=420, so a cell in row 1 with height 100 gets top 520. CONNECT
        // stores board coordinates, and other styles leave both at 0.
        if (gameStyle.equals(DRAGANDDROP)) {
          puzzlePieceTopList[i][j] = displayHeight / 2 - displayWidth
              / 2 + currentTop;
        }
        if (gameStyle.equals(CONNECT)) {
          puzzlePieceTopList[i][j] = currentTop;
        }
        puzzlePieceRightList[i][j] = currentRight;
        if (gameStyle.equals(DRAGANDDROP)) {
          puzzlePieceBottomList[i][j] = displayHeight / 2 - displayWidth
              / 2 + currentBottom;
        }
        if (gameStyle.equals(CONNECT)) {
          puzzlePieceBottomList[i][j] = currentBottom;
        }
        // Every cell starts unmatched.
        pieceMatchedList[i][j] = 0;
        // With height 100: (100-82)/2 = 9, so drawKorShape draws a circle of radius 50-9 = 41.
        int puzzlePieceFrameWidth =
            (puzzlePieceHeight - ((int) (puzzlePieceHeight * 0.825))) / 2;
        // drawKorShape takes the circle's center, so half a piece height is added to the cell's
        // top-left corner.
        drawKorShape(leftTopX + (puzzlePieceHeight / 2), leftTopY
            + (puzzlePieceHeight / 2), puzzlePieceHeight,
            puzzlePieceFrameWidth, mainFrameCanvas, paint);
        leftTopX += puzzlePieceHeight;
        puzzleColorListElement++;
      }

      leftTopX = 0;
      leftTopY += puzzlePieceHeight;
    }
  }

  /*
   * drawShapeBackground()
   * 
   * Kirajzolja a sima feher pottyos hatteret
   */
  public void drawShapeBackground() {

    // Draws a white circle at every cell onto mainFrameBitmap without clearing it first, and does
    // not touch the per-cell arrays.
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStyle(Style.FILL);
    paint.setColor(Color.WHITE);

    Canvas mainFrameCanvas = new Canvas(mainFrameBitmap);
    leftTopX = 0;
    leftTopY = 0;
    for (int i = 0; i < puzzleRow; i++) {
      for (int j = 0; j < puzzleColumn; j++) {
        paint.setColor(Color.WHITE);
        // With height 100: (100-75)/2 = 12, giving radius 38.
        int puzzlePieceFrameWidth =
            (puzzlePieceHeight - ((int) (puzzlePieceHeight * 0.75))) / 2;
        drawKorShape(leftTopX + (puzzlePieceHeight / 2), leftTopY
            + (puzzlePieceHeight / 2), puzzlePieceHeight,
            puzzlePieceFrameWidth, mainFrameCanvas, paint);

        leftTopX += puzzlePieceHeight;
      }

      leftTopX = 0;
      leftTopY += puzzlePieceHeight;
    }
  }

  /*
   * DRAWSHAPEFUNKTIONEK
   */
  /*
   * drawKockaShape
   * 
   * Kocka letrehozasa adott meretben
   */
  public void drawKockaShape(int leftTopX, int leftTopY,
      int puzzlePieceHeight, int puzzlePieceFrameWidth, Canvas canvas,
      Paint paint) {
    // Takes the cell's top-left corner and insets each side by the frame width. With height 100
    // and frame 10, the square spans 10 to 90 on both axes.
    canvas.drawRect(leftTopX + puzzlePieceFrameWidth, leftTopY
        + puzzlePieceFrameWidth, leftTopX + puzzlePieceHeight
        - puzzlePieceFrameWidth, leftTopY + puzzlePieceHeight
        - puzzlePieceFrameWidth, paint);
  }

  /*
   * drawKorShape(...)
   * 
   * Kor letrehozasa adott meretben es pozicioban
   */
  public void drawKorShape(int leftTopX, int leftTopY,
      int puzzlePieceHeight, int puzzlePieceFrameWidth, Canvas canvas,
      Paint paint) {
    // Unlike the other shape helpers, the first two arguments are used as the circle's center, not
    // a corner. The radius is half the size minus the frame width.
    canvas.drawCircle(leftTopX, leftTopY, (puzzlePieceHeight / 2)
        - puzzlePieceFrameWidth, paint);
  }

  /*
   * drawHaromSzogShape
   * 
   * Haromszog letrehozasa adott meretben
   */
  public void drawHaromSzogShape(int leftTopX, int leftTopY,
      int puzzlePieceHeight, int puzzlePieceFrameWidth, Canvas canvas,
      Paint paint) {
    // The apex is at the top center and the two base corners sit at the bottom, each inset by the
    // frame width from the cell's edges.
    Path path = new Path();
    path.setFillType(Path.FillType.EVEN_ODD);
    path.moveTo(leftTopX + (puzzlePieceHeight / 2), leftTopY
        + puzzlePieceFrameWidth);
    path.lineTo(leftTopX + puzzlePieceFrameWidth, leftTopY
        + puzzlePieceHeight - puzzlePieceFrameWidth);
    path.lineTo(leftTopX + puzzlePieceHeight - puzzlePieceFrameWidth,
        leftTopY + puzzlePieceHeight - puzzlePieceFrameWidth);
    path.lineTo(leftTopX + (puzzlePieceHeight / 2), leftTopY
        + puzzlePieceFrameWidth);
    path.close();
    canvas.drawPath(path, paint);
  }

  /*
   * drawRombuszShape
   * 
   * Rombusz letrehozasa adott meretben
   */
  public void drawRombuszShape(int leftTopX, int leftTopY,
      int puzzlePieceHeight, int puzzlePieceFrameWidth, Canvas canvas,
      Paint paint) {
    // The four corners lie on the middles of the cell's inset edges: top, left, bottom and right,
    // in that order.
    Path path = new Path();
    path.setFillType(Path.FillType.EVEN_ODD);
    path.moveTo(leftTopX + puzzlePieceHeight / 2, leftTopY
        + puzzlePieceFrameWidth);
    path.lineTo(leftTopX + puzzlePieceFrameWidth, leftTopY
        + puzzlePieceHeight / 2);
    path.lineTo(leftTopX + puzzlePieceHeight / 2, leftTopY
        + puzzlePieceHeight - puzzlePieceFrameWidth);
    path.lineTo(leftTopX + puzzlePieceHeight - puzzlePieceFrameWidth,
        leftTopY + puzzlePieceHeight / 2);
    path.lineTo(leftTopX + puzzlePieceHeight / 2, leftTopY
        + puzzlePieceFrameWidth);
    path.close();

    canvas.drawPath(path, paint);
  }

  /*
   * drawHatszogShape
   * 
   * Hatszog letrehozasa adott meretben
   */
  public void drawHatszogShape(int leftTopX, int leftTopY,
      int puzzlePieceHeight, int puzzlePieceFrameWidth, Canvas canvas,
      Paint paint) {
    // The corners are cut at a third of the size. With height 90 and frame 5, the top edge runs
    // from x 30 to 60 at y 5, and the left edge runs from y 30 to 60 at x 5.
    Path path = new Path();

    path.setFillType(Path.FillType.EVEN_ODD);

    path.moveTo(leftTopX + puzzlePieceHeight / 2, leftTopY
        + puzzlePieceFrameWidth);
    path.lineTo(leftTopX + puzzlePieceHeight / 3, leftTopY
        + puzzlePieceFrameWidth);
    path.lineTo(leftTopX + puzzlePieceFrameWidth, leftTopY
        + puzzlePieceHeight / 3);
    path.lineTo(leftTopX + puzzlePieceFrameWidth, leftTopY
        + puzzlePieceHeight - (puzzlePieceHeight / 3));
    path.lineTo(leftTopX + puzzlePieceHeight / 3, leftTopY
        + puzzlePieceHeight - puzzlePieceFrameWidth);
    path.lineTo(leftTopX + puzzlePieceHeight
        - (puzzlePieceHeight / 3), leftTopY + puzzlePieceHeight
        - puzzlePieceFrameWidth);
    path.lineTo(leftTopX + puzzlePieceHeight - puzzlePieceFrameWidth,
        leftTopY + puzzlePieceHeight - (puzzlePieceHeight / 3));
    path.lineTo(leftTopX + puzzlePieceHeight - puzzlePieceFrameWidth,
        leftTopY + puzzlePieceHeight / 3);
    path.lineTo(leftTopX + puzzlePieceHeight
        - (puzzlePieceHeight / 3), leftTopY
        + puzzlePieceFrameWidth);

    canvas.drawPath(path, paint);
  }

  /*
   * DRAWNEWPUZZLEPIECES
   */
  /*
   * Pottyok kirajzolasahoz tartozo funkciok
   */

  public void drawPuzzlePiecesJoinDotsDrawWhiteCirce(float x, float y,
      int r, int color) {
    // Paints one filled circle, centered at (x, y), straight onto mainFrameBitmap through a new
    // canvas.
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStyle(Style.FILL);
    paint.setColor(color);

    Canvas mainFrameCanvas = new Canvas(mainFrameBitmap);
    mainFrameCanvas.drawCircle(x, y, r, paint);
  }

  /**
   * Puts a TextView over each cell showing its pieceMatchedList value. View ids run from 1000 in
   * row-major order, and the labels sit at the same screen offset as the pieces.
   */
  public void testCanvas() {
    int count = 1000;
    leftTopX = 0;
    leftTopY = displayHeight / 2 - displayWidth / 2;

    for (int i = 0; i < puzzleRow; i++) {
      for (int j = 0; j < puzzleColumn; j++) {
        // A label from an earlier call with the same id is removed first, so repeated calls
        // replace the labels instead of stacking them.
        TextView oldTextView =
            playRelativeLayout.findViewById(count);
        if (oldTextView != null) {
          playRelativeLayout.removeView(oldTextView);
        }

        TextView tv = new TextView(context);

        RLparams =
            new RelativeLayout.LayoutParams(puzzlePieceHeight,
                puzzlePieceHeight);
        RLparams.leftMargin = leftTopX;
        RLparams.topMargin = leftTopY;

        playRelativeLayout.addView(tv, RLparams);
        tv.setTextColor(Color.BLACK);
        // Reads pieceMatchedList, so drawColoredBackground must have run.
        tv.setText(Integer.toString(pieceMatchedList[i][j]));
        tv.setId(count);
        leftTopX += puzzlePieceHeight;
        count++;
      }

      leftTopX = 0;
      leftTopY += puzzlePieceHeight;
    }
  }

  /**
   * Replaces the piece at cell (i,j). It picks a new color, paints that color's dot on the board
   * bitmap, records the new id and color, and drops a new ImageView into the cell with a bounce.
   */
  public void drawNewPuzzlePiecesJoinDots(int i, int j, int count,
      int pieceLeftX, int pieceTopY, int animDuration, int delay,
      int activeColor, boolean isNeedToUpdateScore) {
    // After shuffling, colorList.get(0) is the random pick used for the paint, the board dot, the
    // stored color and the tag.
    Collections.shuffle(colorList);

    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStyle(Style.FILL);

    // Ha nem kell pontot frissiteni, az uj szin nem egyezhet az
    // eddigivel
    if (!isNeedToUpdateScore) {
      while (colorList.get(0) == activeColor) {
        Collections.shuffle(colorList);
      }
    }

    paint.setColor(colorList.get(0));

    Bitmap puzzlePieceFrameBitmap =
        Bitmap.createBitmap(puzzlePieceHeight, puzzlePieceHeight,
            Bitmap.Config.ARGB_8888);
    Canvas puzzlePieceFrameBitmapCanvas =
        new Canvas(puzzlePieceFrameBitmap);

    // With height 100 the piece disc has frame width (100-50)/2 = 25 and radius 25. The board dot
    // drawn below uses radius 50-9 = 41.
    int puzzlePieceFrameWidth =
        (puzzlePieceHeight - ((int) (puzzlePieceHeight * 0.5))) / 2;
    int borJoinDotsCircleSize =
        (puzzlePieceHeight - ((int) (puzzlePieceHeight * 0.825))) / 2;

    drawKorShape(puzzlePieceHeight / 2, puzzlePieceHeight / 2,
        puzzlePieceHeight, puzzlePieceFrameWidth,
        puzzlePieceFrameBitmapCanvas, paint);
    // pieceLeftX and pieceTopY are board coordinates on mainFrameBitmap. Only the layout margin
    // below adds the vertical screen offset.
    drawPuzzlePiecesJoinDotsDrawWhiteCirce(pieceLeftX
        + (puzzlePieceHeight / 2), pieceTopY + (puzzlePieceHeight / 2),
        (puzzlePieceHeight / 2) - borJoinDotsCircleSize,
        colorList.get(0));

    // Updating idList and puzzleColorList lets later lookups of cell (i,j) find the new view's id
    // and color.
    idList[i][j] = count;
    puzzleColorList[i][j] = colorList.get(0);

    ImageView puzzlePieceFrame = new ImageView(context);
    RLparams =
        new RelativeLayout.LayoutParams(puzzlePieceHeight,
            puzzlePieceHeight);
    RLparams.leftMargin = pieceLeftX;
    // On a 1080x1920 display, a pieceTopY of 200 gives a topMargin of 960+200-540 = 620.
    RLparams.topMargin = (displayHeight / 2) + pieceTopY
        - (displayWidth / 2);

    playRelativeLayout.addView(puzzlePieceFrame, RLparams);

    // In this style the tag holds the piece's color.
    puzzlePieceFrame.setTag(colorList.get(0));

    // Tries up to three times and runs System.gc() after each OutOfMemoryError. If the third
    // attempt also fails, the error is swallowed and the view is left without an image.
    try {
      puzzlePieceFrame.setImageBitmap(puzzlePieceFrameBitmap);
    } catch (OutOfMemoryError e) {
      System.gc();
      try {
        puzzlePieceFrame.setImageBitmap(puzzlePieceFrameBitmap);
      } catch (OutOfMemoryError k) {
        System.gc();
        try {
          puzzlePieceFrame.setImageBitmap(puzzlePieceFrameBitmap);
        } catch (OutOfMemoryError h) {
          System.gc();
        }
      }
    }

    // The view starts one piece height above its place and ends at its layout position. Because
    // fillAfter is false, nothing is kept past the end of the animation.
    TranslateAnimation animation =
        new TranslateAnimation(0, 0, puzzlePieceHeight * -1, 0);
    // The drop waits delay milliseconds before it starts.
    animation.setStartOffset(delay);
    animation.setDuration(animDuration);
    animation.setFillAfter(false);
    animation.setInterpolator(new BounceInterpolator());

    puzzlePieceFrame.setAnimation(animation);

    // The listener receives the view's final screen position, which is the same margin values set
    // above.
    setBounceAnimationListener(animation, puzzlePieceFrame,
        pieceLeftX, (displayHeight / 2) + pieceTopY
            - (displayWidth / 2));

    puzzlePieceFrame.startAnimation(animation);
    // The view id equals count, matching what was just stored in idList[i][j].
    puzzlePieceFrame.setId(count);

  }

  /**
   * Builds one CONNECT piece per cell from puzzleColorList. The flat arrays are indexed by count
   * in row-major order, so with 4 columns cell (1,2) gets index 6.
   */
  public void drawPuzzlePiecesJoinDots() {
    int count = 0;
    puzzlePieceXList = new int[(puzzleRow * puzzleColumn)];
    puzzlePieceYList = new int[(puzzleRow * puzzleColumn)];
    puzzlePieceColorList = new int[(puzzleRow * puzzleColumn)];
    idList = new int[puzzleRow][puzzleColumn];
    // Colors are appended in row-major order. Nothing in this method shuffles them.
    shuffledColorList = new ArrayList<Integer>();

    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStyle(Style.FILL);
    paint.setColor(Color.WHITE);

    leftTopX = 0;
    // The cursor starts at the screen offset, so puzzlePieceXList and puzzlePieceYList hold layout
    // positions, not board coordinates.
    leftTopY = displayHeight / 2 - displayWidth / 2;
    for (int i = 0; i < puzzleRow; i++) {
      for (int j = 0; j < puzzleColumn; j++) {
        // Each piece gets its own bitmap, one piece height square.
        Bitmap puzzlePieceFrameBitmap =
            Bitmap.createBitmap(puzzlePieceHeight, puzzlePieceHeight,
                Bitmap.Config.ARGB_8888);
        Canvas puzzlePieceFrameBitmapCanvas =
            new Canvas(puzzlePieceFrameBitmap);

        int puzzlePieceFrameWidth =
            (puzzlePieceHeight - ((int) (puzzlePieceHeight * 0.5))) / 2;

        // Only the color changes per cell. The frame width gives a radius of a quarter of the
        // piece height.
        paint.setColor(puzzleColorList[i][j]);
        drawKorShape(puzzlePieceHeight / 2, puzzlePieceHeight / 2,
            puzzlePieceHeight, puzzlePieceFrameWidth,
            puzzlePieceFrameBitmapCanvas, paint);

        puzzlePieceColorList[count] = puzzleColorList[i][j];
        shuffledColorList.add(puzzleColorList[i][j]);
        puzzlePieceXList[count] = leftTopX;
        puzzlePieceYList[count] = leftTopY;
        idList[i][j] = count;

        ImageView puzzlePieceFrame = new ImageView(context);

        RLparams =
            new RelativeLayout.LayoutParams(puzzlePieceHeight,
                puzzlePieceHeight);
        RLparams.leftMargin = leftTopX;
        RLparams.topMargin = leftTopY;

        playRelativeLayout.addView(puzzlePieceFrame, RLparams);

        // As in drawNewPuzzlePiecesJoinDots, the tag is the piece's color.
        puzzlePieceFrame.setTag(puzzleColorList[i][j]);

        try {
          puzzlePieceFrame.setImageBitmap(puzzlePieceFrameBitmap);
        } catch (OutOfMemoryError e) {
          System.gc();
          try {
            puzzlePieceFrame.setImageBitmap(puzzlePieceFrameBitmap);
          } catch (OutOfMemoryError k) {
            System.gc();
            try {
              puzzlePieceFrame.setImageBitmap(puzzlePieceFrameBitmap);
            } catch (OutOfMemoryError h) {
              System.gc();
            }
          }
        }

        // Every piece drops together for 500 ms, with no start offset.
        TranslateAnimation animation =
            new TranslateAnimation(0, 0, puzzlePieceHeight * -1, 0);

        animation.setDuration(500);
        animation.setFillAfter(false);
        animation.setInterpolator(new BounceInterpolator());

        puzzlePieceFrame.setAnimation(animation);

        setBounceAnimationListener(animation, puzzlePieceFrame,
            leftTopX, leftTopY);

        puzzlePieceFrame.startAnimation(animation);

        // The id equals the flat index, the same value stored in idList[i][j].
        puzzlePieceFrame.setId(count);

        count++;

        leftTopX += puzzlePieceHeight;
      }

      leftTopX = 0;
      leftTopY += puzzlePieceHeight;
    }
  }

  /*
   * drawPuzzlePiecesDragAndDrop()
   * 
   * Random szetszorja a pottyokat
   */
  public void drawPuzzlePiecesDragAndDrop() {
    // Scatters one piece per cell at random positions in the band above the board. The tag and id
    // are the flat index into puzzlePieceXList, puzzlePieceYList and puzzlePieceColorList.
    int count = 0;
    puzzlePieceXList = new int[(puzzleRow * puzzleColumn)];
    puzzlePieceYList = new int[(puzzleRow * puzzleColumn)];
    puzzlePieceColorList = new int[(puzzleRow * puzzleColumn)];

    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStyle(Style.FILL);
    paint.setColor(Color.WHITE);

    leftTopX = 0;
    leftTopY = 0;
    for (int i = 0; i < puzzleRow; i++) {
      for (int j = 0; j < puzzleColumn; j++) {
        Bitmap puzzlePieceFrameBitmap =
            Bitmap.createBitmap(puzzlePieceHeight, puzzlePieceHeight,
                Bitmap.Config.ARGB_8888);
        Canvas puzzlePieceFrameBitmapCanvas =
            new Canvas(puzzlePieceFrameBitmap);

        // x falls in [0, displayWidth - height) and y in [0, displayHeight/2 - displayWidth/2).
        // Random.nextInt throws IllegalArgumentException for a bound that is not positive, so the
        // screen must be taller than it is wide and wider than one piece.
        leftTopX = random.nextInt(displayWidth - puzzlePieceHeight);
        leftTopY = random.nextInt((displayHeight / 2) - (displayWidth / 2));

        // Ha a potty belelogna a tablaba, feljebb kerul (10 dp tavolsaggal)
        if (leftTopY + puzzlePieceHeight >= (displayHeight / 2)
            - (displayWidth / 2)) {
          leftTopY =
              (displayHeight / 2) - (displayWidth / 2)
                  - puzzlePieceHeight - (int) (10 * density);
        }

        paint.setColor(Color.WHITE);
        // The white color set just above is replaced by the cell's color before drawing. With
        // height 100 and stroke 2 the frame is 12-2 = 10, giving radius 40.
        int puzzlePieceFrameWidth =
            (puzzlePieceHeight - ((int) (puzzlePieceHeight * 0.75))) / 2;
        paint.setColor(puzzleColorList[i][j]);
        puzzlePieceFrameWidth -= frameStrokeWidth;

        drawKorShape(puzzlePieceHeight / 2, puzzlePieceHeight / 2,
            puzzlePieceHeight,
            puzzlePieceFrameWidth,
            puzzlePieceFrameBitmapCanvas, paint);

        // The flat arrays record the random layout position and the color for each index.
        puzzlePieceColorList[count] = puzzleColorList[i][j];
        puzzlePieceXList[count] = leftTopX;
        puzzlePieceYList[count] = leftTopY;

        ImageView puzzlePieceFrame = new ImageView(context);

        RLparams =
            new RelativeLayout.LayoutParams(puzzlePieceHeight,
                puzzlePieceHeight);
        RLparams.leftMargin = leftTopX;
        RLparams.topMargin = leftTopY;

        playRelativeLayout.addView(puzzlePieceFrame, RLparams);

        // Here the tag is the flat index, not the color as in the CONNECT pieces.
        puzzlePieceFrame.setTag(count);

        try {
          puzzlePieceFrame.setImageBitmap(puzzlePieceFrameBitmap);
        } catch (OutOfMemoryError e) {
          System.gc();
          try {
            puzzlePieceFrame.setImageBitmap(puzzlePieceFrameBitmap);
          } catch (OutOfMemoryError k) {
            System.gc();
            try {
              puzzlePieceFrame.setImageBitmap(puzzlePieceFrameBitmap);
            } catch (OutOfMemoryError h) {
              System.gc();
            }
          }
        }

        // Touch handling is attached to each piece as it is created.
        playTouchEventPuzzlePiece(puzzlePieceFrame);

        puzzlePieceFrame.setId(count);
        count++;

        // Each piece fades in over 200 ms at a linear rate. After the loop, leftTopX and leftTopY
        // hold the last random position.
        AlphaAnimation animation = new AlphaAnimation(0, 1);

        animation.setInterpolator(context, android.R.interpolator.linear);
        animation.setDuration(200);

        puzzlePieceFrame.startAnimation(animation);

      }
    }
  }

  /*
   * MENUDESIGN
   */
  public void drawBonusStar(ImageView image, int width, int height,
      int color, int strokeWidth, boolean colorFill) {
    // Draws a colored polygon, with no background disc, from starProcentPositions. That array is
    // only read here, never filled.
    Paint paint = new Paint();
    paint.setAntiAlias(true);

    if (colorFill) {
      paint.setStyle(Style.FILL);
    } else {
      paint.setStyle(Style.STROKE);
    }

    paint.setColor(color);
    // The stroke width only shows when colorFill is false.
    paint.setStrokeWidth(strokeWidth);

    Bitmap puzzlePieceFrameBitmap =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas mainFrameCanvas = new Canvas(puzzlePieceFrameBitmap);

    Path path = new Path();

    path.setFillType(Path.FillType.EVEN_ODD);

    // Both coordinates are scaled by width, so height only sets the bitmap's size.
    path.moveTo(width * starProcentPositions[0][0], width
        * starProcentPositions[0][1]);
    for (int i = 1; i < starProcentPositions.length; i++) {
      path.lineTo(width * starProcentPositions[i][0], width
          * starProcentPositions[i][1]);
    }

    path.close();
    mainFrameCanvas.drawPath(path, paint);

    // Goes through the helper below, which clears the old image and retries on OutOfMemoryError.
    setImageBitmap(image, puzzlePieceFrameBitmap);
  }

  /**
   * Draws a disc of the given color with a white five-pointed star on top. The star is filled or
   * outlined according to colorFill.
   */
  public void drawStar(ImageView image, int width, int height,
      int color, int strokeWidth, boolean colorFill) {
    // The point table is rebuilt on every call before it is read.
    starProcentPositionsToList2();

    Bitmap puzzlePieceFrameBitmap =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas mainFrameCanvas = new Canvas(puzzlePieceFrameBitmap);

    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStyle(Style.FILL);
    paint.setColor(color);
    // With width 200 the disc is centered at (100,100) with radius 100.
    mainFrameCanvas.drawCircle(width / 2, height / 2, width / 2, paint);

    if (colorFill) {
      paint.setStyle(Style.FILL);
    } else {
      paint.setStyle(Style.STROKE);
    }
    paint.setColor(Color.WHITE);
    paint.setStrokeWidth(strokeWidth);

    Path path = new Path();

    path.setFillType(Path.FillType.EVEN_ODD);

    // Points are fractions of width joined in table order. With width 200 the first point is (100,
    // 15).
    path.moveTo(width * starProcentPositions2[0][0], width
        * starProcentPositions2[0][1]);
    for (int i = 1; i < starProcentPositions2.length; i++) {
      path.lineTo(width * starProcentPositions2[i][0], width
          * starProcentPositions2[i][1]);
    }

    path.close();

    mainFrameCanvas.drawPath(path, paint);

    setImageBitmap(image, puzzlePieceFrameBitmap);
  }

  /*
   * drawAbout: Ez egy felirat, a struktura
   * drawSettings: Ezek kapcsolok
   * drawShareVia: Ez egy halo
   */
  public void drawAbout(ImageView image, int width, int height,
      int color, int strokeWidth, boolean colorFill) {
    // Draws a colored disc with a white rectangle and three horizontal lines on it. With width 200
    // the rectangle spans (40, 39.8) to (160, 160.2), and the lines run from x 55 to 145 at y
    // 69.9, 100 and 130.1, which are 0.1505 of the width apart.
    Bitmap puzzlePieceFrameBitmap =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas mainFrameCanvas = new Canvas(puzzlePieceFrameBitmap);
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStyle(Style.FILL);
    paint.setColor(color);
    mainFrameCanvas.drawCircle(width / 2, height / 2, width / 2, paint);

    // With colorFill the rectangle is a solid white block. With it off, only the outline is drawn,
    // at strokeWidth.
    if (colorFill) {
      paint.setStyle(Style.FILL);
    } else {
      paint.setStyle(Style.STROKE);
    }
    paint.setColor(Color.WHITE);
    paint.setStrokeWidth(strokeWidth);
    mainFrameCanvas.drawRect((float) (0.2 * width), (float) (0.199 * width),
        (float) (0.8 * width), (float) (0.801 * width), paint);

    mainFrameCanvas.drawLine((float) (0.275 * width), (float) (0.3495 * width),
        (float) (0.725 * width), (float) (0.3495 * width), paint);
    mainFrameCanvas.drawLine((float) (0.275 * width), (float) (0.5 * width),
        (float) (0.725 * width), (float) (0.5 * width), paint);
    mainFrameCanvas.drawLine((float) (0.275 * width), (float) (0.6505 * width),
        (float) (0.725 * width), (float) (0.6505 * width), paint);

    setImageBitmap(image, puzzlePieceFrameBitmap);
  }

  public void drawSettings(ImageView image, int width, int height,
      int color, int strokeWidth, boolean colorFill) {
    // Draws three white vertical lines at 0.2, 0.5 and 0.75 of the width, each with a round knob
    // at a different height.
    Bitmap puzzlePieceFrameBitmap =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas mainFrameCanvas = new Canvas(puzzlePieceFrameBitmap);
    Paint paint = new Paint();

    paint.setAntiAlias(true);
    paint.setStyle(Style.FILL);
    paint.setColor(color);
    mainFrameCanvas.drawCircle(width / 2, height / 2, width / 2, paint);

    if (colorFill) {
      paint.setStyle(Style.FILL);
    } else {
      paint.setStyle(Style.STROKE);
    }
    paint.setColor(Color.WHITE);
    paint.setStrokeWidth(strokeWidth);

    // Kapcsok vonalai
    mainFrameCanvas.drawLine((float) (0.2 * width), (float) (0.199 * width),
        (float) (0.2 * width), (float) (0.81 * width), paint);
    mainFrameCanvas.drawLine((float) (0.5 * width), (float) (0.075 * width),
        (float) (0.5 * width), (float) (0.925 * width), paint);
    mainFrameCanvas.drawLine((float) (0.75 * width), (float) (0.199 * width),
        (float) (0.75 * width), (float) (0.81 * width), paint);

    // Each knob is a color circle of radius strokeWidth + 0.075*width, then a white circle of
    // 0.075*width on top. With width 200 and stroke 4 the radii are 19 and 15, leaving a 4 px gap
    // where the knob meets its line.
    paint.setStyle(Style.FILL);
    paint.setColor(color);
    mainFrameCanvas.drawCircle((float) (0.2 * width), (float) (0.41 * width),
        strokeWidth + (float) (0.075 * width), paint);
    paint.setColor(Color.WHITE);
    mainFrameCanvas.drawCircle((float) (0.2 * width), (float) (0.41 * width),
        (float) (0.075 * width), paint);

    paint.setColor(color);
    mainFrameCanvas.drawCircle((float) (0.5 * width), (float) (0.65 * width),
        strokeWidth + (float) (0.075 * width), paint);
    paint.setColor(Color.WHITE);
    mainFrameCanvas.drawCircle((float) (0.5 * width), (float) (0.65 * width),
        (float) (0.075 * width), paint);

    paint.setColor(color);
    mainFrameCanvas.drawCircle((float) (0.75 * width), (float) (0.5 * width),
        strokeWidth + (float) (0.075 * width), paint);
    paint.setColor(Color.WHITE);
    mainFrameCanvas.drawCircle((float) (0.75 * width), (float) (0.5 * width),
        (float) (0.075 * width), paint);

    setImageBitmap(image, puzzlePieceFrameBitmap);
  }

  public void drawShareVia(ImageView image, int width, int height,
      int color, int strokeWidth, boolean colorFill) {
    // Draws two white lines from a left node to two right nodes, then a ring at each node.
    Bitmap puzzlePieceFrameBitmap =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas mainFrameCanvas = new Canvas(puzzlePieceFrameBitmap);
    Paint paint = new Paint();

    paint.setAntiAlias(true);
    paint.setStyle(Style.FILL);
    paint.setColor(color);
    mainFrameCanvas.drawCircle(width / 2, height / 2, width / 2, paint);

    if (colorFill) {
      paint.setStyle(Style.FILL);
    } else {
      paint.setStyle(Style.STROKE);
    }
    paint.setColor(Color.WHITE);
    paint.setStrokeWidth(strokeWidth);

    // Vonalak a kis korok kozepe kozott
    mainFrameCanvas.drawLine((float) (0.1875 * width), (float) (0.5 * width),
        (float) (0.721 * width), (float) (0.279 * width), paint);
    mainFrameCanvas.drawLine((float) (0.1875 * width), (float) (0.5 * width),
        (float) (0.721 * width), (float) (0.721 * width), paint);
    // Kis-korok
    paint.setStyle(Style.FILL);
    // The circles come after the lines, so each line end is covered. A white disc of 0.1125*width
    // with a color disc strokeWidth smaller on top leaves a white ring. With width 200 and stroke
    // 4 the radii are 22.5 and 18.5.
    paint.setColor(Color.WHITE);
    mainFrameCanvas.drawCircle((float) (0.1875 * width), (float) (0.5 * width),
        (float) (0.1125 * width), paint);
    paint.setColor(color);
    mainFrameCanvas.drawCircle((float) (0.1875 * width), (float) (0.5 * width),
        (float) (0.1125 * width) - strokeWidth, paint);

    paint.setColor(Color.WHITE);
    mainFrameCanvas.drawCircle((float) (0.721 * width), (float) (0.279 * width),
        (float) (0.1125 * width), paint);
    paint.setColor(color);
    mainFrameCanvas.drawCircle((float) (0.721 * width), (float) (0.279 * width),
        (float) (0.1125 * width) - strokeWidth, paint);

    paint.setColor(Color.WHITE);
    mainFrameCanvas.drawCircle((float) (0.721 * width), (float) (0.721 * width),
        (float) (0.1125 * width), paint);
    paint.setColor(color);
    mainFrameCanvas.drawCircle((float) (0.721 * width), (float) (0.721 * width),
        (float) (0.1125 * width) - strokeWidth, paint);
    setImageBitmap(image, puzzlePieceFrameBitmap);
  }

  /**
   * Allocates a new 10x2 table on each call. Each row is an x,y pair given as a fraction of the
   * icon's width.
   */
  public void starProcentPositionsToList2() {
    starProcentPositions2 = new float[10][2];
    starProcentPositions2[0][0] = 0.5f;
    starProcentPositions2[0][1] = 0.075f;
    starProcentPositions2[1][0] = 0.6125f;
    starProcentPositions2[1][1] = 0.3841f;
    starProcentPositions2[2][0] = 0.9089f;
    starProcentPositions2[2][1] = 0.3841f;
    starProcentPositions2[3][0] = 0.6690f;
    starProcentPositions2[3][1] = 0.5394f;
    starProcentPositions2[4][0] = 0.7732f;
    starProcentPositions2[4][1] = 0.8256f;
    starProcentPositions2[5][0] = 0.5f;
    starProcentPositions2[5][1] = 0.6487f;
    starProcentPositions2[6][0] = 0.2268f;
    starProcentPositions2[6][1] = 0.8256f;
    starProcentPositions2[7][0] = 0.3310f;
    starProcentPositions2[7][1] = 0.5394f;
    starProcentPositions2[8][0] = 0.0911f;
    starProcentPositions2[8][1] = 0.3841f;
    starProcentPositions2[9][0] = 0.3875f;
    starProcentPositions2[9][1] = 0.3841f;
  }

  /**
   * Clears the old image before setting the new one. It then tries up to three times, running
   * System.gc() after each OutOfMemoryError, and if the third attempt fails the image stays empty
   * with no error raised.
   */
  public void setImageBitmap(ImageView Image, Bitmap bitmap) {
    Image.setImageBitmap(null); // a regi kep torlese

    try {
      Image.setImageBitmap(bitmap);
    } catch (OutOfMemoryError e) {
      System.gc();
      try {
        Image.setImageBitmap(bitmap);
      } catch (OutOfMemoryError k) {
        System.gc();
        try {
          Image.setImageBitmap(bitmap);
        } catch (OutOfMemoryError h) {
          System.gc();
        }
      }
    }
  }
}
