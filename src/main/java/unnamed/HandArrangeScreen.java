/*
 * Singleton game screen for a card-shedding round, holding the local hand, the last cards played
 * to the table and any cards revealed at round end. Server-driven callbacks (startRound,
 * onCardsPlayed, onPassed, showRemainingCards, endRound) update turn state, table state and the
 * shared deadline. handleInput lets the player move a cursor, select cards, or grab a card and
 * slide it to rearrange the hand, by touch or by keys. tick recomputes the hand layout,
 * auto-passes when the local player's time runs out, and picks the soft-key commands. paint draws
 * the table, seat names, countdown, hand and revealed cards. onPlay checks the selection with
 * CardRules before sending it through PlayCardSender.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.CanvasHolder;
import main.GameEngine;
import main.GameMidlet;

public final class HandArrangeScreen extends GameScreen {
    /**
     * Filled lazily by getInstance; the constructor is public, so a caller using new gets a
     * separate screen.
     */
    private static HandArrangeScreen instance;

    /**
     * Cards currently on the table, with positions and flight targets set in onCardsPlayed. It is
     * null after open and empty after reset or a cleared table; in both cases paint skips it and
     * onPlay treats the play as a fresh lead.
     */
    private Vector tableCards;
    /**
     * Raw values of the last play, with tableType holding their CardRules type; together they are
     * what a new selection must beat through canBeat, and type -1 with an empty array means there
     * is nothing to beat.
     */
    private byte[] tableValues;
    private byte tableType;
    /**
     * Cards revealed by showRemainingCards and drawn in the centre by drawOpponents; startRound
     * sets it to null so a new round shows none.
     */
    private Vector shownCards;
    /**
     * Values of the selected hand cards, rebuilt by collectSelected after each toggle, with
     * selectedType holding their CardRules type. A type of -1 keeps the play command hidden and
     * shows no combo name.
     */
    private byte[] selectedValues;
    private byte selectedType;
    private Vector hand;
    private MenuCommand passCommand;
    private MenuCommand doneCommand;
    /**
     * True from onCardsPlayed until tick sees every table card return -1 from getValue; until then
     * paint draws the table only to the screen and not into ScreenBuffer.
     */
    private boolean tableAnimating = false;
    /**
     * Index in hand of the card grabbed for rearranging, or -1. While it is set, left/right keys
     * and drags swap that card with a neighbour instead of moving the cursor, and tick offers only
     * the done command.
     */
    int heldIndex = -1;
    /**
     * X of the leftmost hand card, recomputed by tick; the touch box and the tap index are both
     * measured from half a card width to its left.
     */
    private int handX;
    /**
     * Resting y of the hand cards, set by updateHandY.
     */
    private int handY;
    /**
     * Set when a tap deselects the cursor card or a drag moves the held card, so the next tap on
     * that card grabs it instead of toggling selection again. A drag that moves the cursor while
     * no card is held clears it.
     */
    private boolean grabOnTap = false;
    
	/**
	 * Set by startRound when the local seat leads and holds value 0. While it is true, onPlay
	 * refuses any selection without that card; any onCardsPlayed clears it.
	 */
	boolean mustPlayThreeOfSpades = false;
	
	/**
	 * When false, startRound never imposes the three-of-spades lead rule.
	 */
	public boolean checkThreeOfSpades = true;

    static {
        // Seeds the shared generator once per class load; onCardsPlayed draws from it to scatter
        // where played cards land.
        RandomSource.random.setSeed(System.currentTimeMillis());
    }

    public static HandArrangeScreen getInstance() {
        if (instance == null) {
            instance = new HandArrangeScreen();
            return instance;
        }
        return instance;
    }

    /**
     * The hand is left as it is; only table, selection, cursor and turn state are cleared before
     * GameScreen resets its own part.
     */
    public final void reset() {
        this.tableCards = new Vector();
        this.tableType = -1;
        this.tableValues = new byte[0];
        this.cursor = -1;
        this.selectedValues = new byte[0];
        this.selectedType = -1;
        this.currentSeat = -1;
        this.shownCards = new Vector();
        super.reset();
    }

    /**
     * Exchange sort on the given Vector, ascending by Card.value and in place. Each pass i swaps
     * any later, smaller card into slot i; for example, values 5,2,9 become 2,5,9 after the first
     * pass.
     */
    private static void sortByValue(Vector cards) {
        int size = cards.size();

        for (int i = 0; i < size - 1; ++i) {
            for (int j = i + 1; j < size; ++j) {
                Card first = (Card) cards.elementAt(i);
                Card second = (Card) cards.elementAt(j);
                if (first.value > second.value) {
                    Object swapped = cards.elementAt(j);
                    cards.setElementAt(cards.elementAt(i), j);
                    cards.setElementAt(swapped, i);
                }
            }
        }
    }

    /**
     * Both commands are built once and reused; tick and the turn callbacks swap them into the
     * soft-key slots.
     */
    public HandArrangeScreen() {
        this.doneCommand = new MenuCommand("Sắp bài xong", new ArrangeDoneAction(this));
        this.passCommand = new MenuCommand("Bỏ lượt",
                                 new PassAction(this));
        this.updateHandY();
    }

    /**
     * Places the hand 35 pixels above the bottom but never at a y below 180, except on screens
     * under 180 tall, where it sits 10 above the bottom. A height of 320 gives 285, 200 gives 180
     * and 160 gives 150.
     */
    private void updateHandY() {
        this.handY = GameEngine.screenHeight - 35;
        if (this.handY < 180) {
            this.handY = 180;
        }

        if (GameEngine.screenHeight < 180) {
            this.handY = GameEngine.screenHeight - 10;
        }

    }

    /**
     * Screen height may have changed since construction, so handY is recomputed. Nulling
     * tableCards keeps paint and onPlay off the table until a round supplies one.
     */
    public final void open() {
        super.open();
        this.updateHandY();
        this.tableCards = null;
    }

    /**
     * reset runs before GameScreen's close so that table and selection state do not carry into the
     * next opening.
     */
    public final void close() {
        this.reset();
        super.close();
    }

    /**
     * Passing is not sent from here; the confirm dialog's ConfirmPassAction is given this screen.
     */
    protected final void onPass() {
        GameEngine.showConfirm("Bạn có chắc muốn bỏ lượt?", new ConfirmPassAction(this));
    }

    /**
     * Requires the cursor to index a hand card. It flips that card's selection, rebuilds the
     * sorted values and type, and flashes the combo name from SoundBank.comboNames only when the
     * selection forms a recognised type.
     */
    private void toggleCursorCard() {
        ((Card) this.hand.elementAt(this.cursor)).selected = !((Card) this.hand.elementAt(this.cursor)).selected;
        this.selectedValues = this.collectSelected();
        this.selectedType = CardRules.typeOf(this.selectedValues);
        if (this.selectedType != -1) {
            GameScreen.showTimedMessage(SoundBank.comboNames[this.selectedType], 10, -1);
        }

    }

    /**
     * The checks run in order, three of spades and then canBeat; either failure shows a seat
     * message and returns without sending. On success, the turn is dropped locally until the
     * server reports the next seat.
     */
    protected final void onPlay() {
        super.onPlay();
        if (this.mustPlayThreeOfSpades) {
            // card value 0 is the three of spades
            boolean hasThreeOfSpades = false;
            // Any selected value 0 satisfies the rule, so a larger combo that contains it also
            // counts.
            for (int i = 0; i < this.selectedValues.length; ++i) {
                if (this.selectedValues[i] == 0) {
                    hasThreeOfSpades = true;
                }
            }

            if (!hasThreeOfSpades) {
                GameScreen.showSeatMessage(GameMidlet.game.localSeat, "Bạn bắt buộc phải đánh bài chứa con 3 bích.");
                return;
            }

            this.mustPlayThreeOfSpades = false;
        }

        // With no table cards the local player is leading, and the selection is sent without
        // comparison.
        if (this.tableCards != null && this.tableCards.size() != 0
                && !CardRules.canBeat(this.selectedValues, this.selectedType, this.tableValues, this.tableType)) {
            GameScreen.showSeatMessage(GameMidlet.game.localSeat, "Không cùng loại hoặc nhỏ hơn bài đang trên bàn.");
            return;
        }

        // Hand cards are not removed here; removal waits for an onCardsPlayed that names the local
        // seat.
        PlayCardSender.getInstance().sendPlay(GameScreen.roomId, GameScreen.tableId, this.selectedValues);
        // Clearing currentSeat stops tick from offering pass or play, and from auto-passing, while
        // the server answers.
        this.currentSeat = -1;
        this.rightCommand = null;
    }

    /**
     * Touch and key handling only run while the hand is shown. super.handleInput runs afterwards
     * unless a branch returns early.
     */
    public final void handleInput() {
        if (GameScreen.handShown) {
            int size = this.hand.size();
            // The touch box runs from half a card left of handX to the right edge of the last
            // card, and from 30 pixels above the cards' top edge, with a total height of
            // cardHeight + 15.
            if (this.hand != null && size > 0 && GameEngine.isInside(this.handX - GameScreen.cardWidth / 2, this.handY - GameScreen.cardHeight / 2 - 30, this.cardSpacing * (size - 1) + GameScreen.cardWidth, GameScreen.cardHeight + 15)) {
                if (GameEngine.pointerPressed) {
                    // Finds the card index under the pointer. For example, handX 30, cardWidth 40,
                    // spacing 12 and x 40 give (40 - 10) / 12 = 2. A press only acts on the card
                    // already under the cursor; the drag branch below moves the cursor.
                    int index = (GameEngine.pointerX - (this.handX - GameScreen.cardWidth / 2)) / this.cardSpacing;
                    // Tap cycle on the cursor card: a tap on the held card drops it. Otherwise the
                    // tap toggles selection, and deselecting arms grabOnTap so the following tap
                    // grabs the card.
                    if (this.cursor == index) {
                        if (!this.grabOnTap) {
                            if (this.heldIndex == this.cursor) {
                                this.heldIndex = -1;
                            } else {
                                if (((Card) this.hand.elementAt(this.cursor)).selected) {
                                    this.grabOnTap = true;
                                }

                                ((Card) this.hand.elementAt(this.cursor)).selected = !((Card) this.hand.elementAt(this.cursor)).selected;
                                this.selectedValues = this.collectSelected();
                                this.selectedType = CardRules.typeOf(this.selectedValues);
                            }
                        } else {
                            this.grabOnTap = false;
                            this.heldIndex = this.cursor;
                        }
                    }
                }

                if (GameEngine.pointerDragged) {
                    // Dragging with a held card moves it only one slot toward the pointer per
                    // event. It then returns early, keeping the cursor on the held card rather
                    // than jumping to the pointer index.
                    int index = (GameEngine.pointerX - (this.handX - GameScreen.cardWidth / 2)) / this.cardSpacing;
                    if (this.cursor != index) {
                        if (this.heldIndex != -1) {
                            // move the held card one place towards the pointer
                            if (index < this.heldIndex) {
                                Card neighbour = (Card) this.hand.elementAt(this.heldIndex - 1);
                                this.hand.setElementAt(this.hand.elementAt(this.heldIndex), this.heldIndex - 1);
                                this.hand.setElementAt(neighbour, this.heldIndex);
                                --this.heldIndex;
                            } else if (index > this.heldIndex) {
                                Card neighbour = (Card) this.hand.elementAt(this.heldIndex + 1);
                                this.hand.setElementAt(this.hand.elementAt(this.heldIndex), this.heldIndex + 1);
                                this.hand.setElementAt(neighbour, this.heldIndex);
                                ++this.heldIndex;
                            }

                            this.cursor = this.heldIndex;
                            this.grabOnTap = true;
                            return;
                        }

                        // A drag to another card while nothing is held disarms a pending grab.
                        this.grabOnTap = false;
                    }

                    // The last card is drawn wider than the spacing, so the index can run past the
                    // end. With 5 cards, spacing 12 and width 40 the box is 88 wide; an x near its
                    // right edge gives index 7, clamped to 4.
                    this.cursor = index;
                    if (this.cursor < 0) {
                        this.cursor = 0;
                    }

                    if (this.cursor >= this.hand.size()) {
                        this.cursor = this.hand.size() - 1;
                    }
                }
            }

            // Key 6 moves the cursor up one index, wrapping to 0 past the end. With a card held,
            // it instead swaps that card with the next one unless it is already last. Key 4
            // mirrors this downward.
            if (GameEngine.keys[6]) {
                if (this.heldIndex == -1) {
                    ++this.cursor;
                    if (this.cursor >= size) {
                        this.cursor = 0;
                    }

                    if (this.cursor < 0) {
                        this.cursor = size - 1;
                    }
                } else if (this.heldIndex < size - 1) {
                    Card neighbour = (Card) this.hand.elementAt(this.heldIndex + 1);
                    this.hand.setElementAt(this.hand.elementAt(this.heldIndex), this.heldIndex + 1);
                    this.hand.setElementAt(neighbour, this.heldIndex);
                    ++this.heldIndex;
                    this.cursor = this.heldIndex;
                }

                GameEngine.clearKeys();
            } else if (GameEngine.keys[4]) {
                if (this.heldIndex == -1) {
                    --this.cursor;
                    if (this.cursor >= size) {
                        this.cursor = 0;
                    }

                    if (this.cursor < 0) {
                        this.cursor = size - 1;
                    }
                } else if (this.heldIndex > 0) {
                    Card neighbour = (Card) this.hand.elementAt(this.heldIndex - 1);
                    this.hand.setElementAt(this.hand.elementAt(this.heldIndex), this.heldIndex - 1);
                    this.hand.setElementAt(neighbour, this.heldIndex);
                    --this.heldIndex;
                    this.cursor = this.heldIndex;
                }

                GameEngine.clearKeys();
            }

            // Key 2 first drops a held card; only when nothing is held does it toggle the cursor
            // card.
            if (GameEngine.keys[2]) {
                GameEngine.clearKeys();
                if (this.heldIndex != -1) {
                    this.heldIndex = -1;
                    return;
                }

                this.toggleCursorCard();
            }

            // Key 8 deselects the cursor card if it is selected; otherwise it grabs that card for
            // moving.
            if (GameEngine.keys[8]) {
                GameEngine.clearKeys();
                Card card = (Card) this.hand.elementAt(this.cursor);
                if (card.selected) {
                    this.toggleCursorCard();
                    return;
                }

                this.heldIndex = this.cursor;
            }
        }

        super.handleInput();
    }

    /**
     * The order is layout, then timeout, then soft-key commands, so the commands reflect
     * currentSeat after any auto-pass.
     */
    public final void tick() {
        super.tick();
        if (GameScreen.handShown && this.hand != null && this.hand.size() > 0) {
            // Without pointer input, spacing is (width - 60) / n + 1 clamped to 9..12; for
            // example, width 240 and 13 cards give 180 / 13 + 1 = 14, cut to 12. With pointer
            // input it is width / n capped at half a card width, and the floor of 9 is skipped;
            // for example, 240 / 13 = 18.
            int maxSpacing = 12;
            if (CanvasHolder.canvas.hasPointerEvents()) {
                maxSpacing = GameEngine.screenWidth / this.hand.size();
                if (maxSpacing > GameScreen.cardWidth / 2) {
                    maxSpacing = GameScreen.cardWidth / 2;
                }
            }

            this.cardSpacing = (GameEngine.screenWidth - 60) / this.hand.size() + 1;
            if (this.cardSpacing > maxSpacing) {
                this.cardSpacing = maxSpacing;
            }

            if (this.cardSpacing < 9) {
                this.cardSpacing = 9;
            }

            if (CanvasHolder.canvas.hasPointerEvents()) {
                this.cardSpacing = maxSpacing;
            }

            // The shift binds more loosely than the minus, so this halves the leftover width to
            // centre the hand: 240 - 12 * 13 = 84 gives 42. The hand never starts closer to the
            // left edge than half a card.
            this.handX = GameEngine.screenWidth - this.cardSpacing * this.hand.size() >> 1;
            if (this.handX < GameScreen.cardWidth / 2) {
                this.handX = GameScreen.cardWidth / 2;
            }
        }

        // This also refreshes GameScreen.now for the countdown. Once the deadline passes, the
        // local player auto-passes if it is their turn; zeroing deadline makes this fire only once
        // until a callback sets a new one.
        if (GameScreen.deadline != 0L && (GameScreen.now = System.currentTimeMillis()) > GameScreen.deadline) {
            if (this.currentSeat == GameMidlet.game.localSeat) {
                PlayCardSender.getInstance().sendPass(GameScreen.roomId, GameScreen.tableId);
                this.currentSeat = -1;
            }

            GameScreen.deadline = 0L;
        }

        // When neither the hand nor the table is shown, the command selection below is skipped.
        if (!GameScreen.handShown && !GameScreen.tableShown) {
            this.resetTable();
            this.rightCommand = null;
            return;
        }

        // While a card is held only the done command is offered, which hides pass and play.
        if (this.heldIndex != -1) {
            this.leftCommand = null;
            this.rightCommand = null;
            this.centerCommand = this.doneCommand;
            return;
        }

        // A player who has passed only sees the wait command. On the local turn, pass sits on the
        // right, and play appears in the centre only for a non-empty, recognised selection;
        // otherwise both slots are empty.
        if (GameScreen.passed) {
            this.leftCommand = null;
            this.centerCommand = GameScreen.waitCommand;
            this.rightCommand = null;
        } else if (this.currentSeat == GameMidlet.game.localSeat) {
            this.rightCommand = this.passCommand;
            if (this.collectSelected().length > 0) {
                if (this.selectedType != -1) {
                    this.centerCommand = GameScreen.playCommand;
                } else {
                    this.centerCommand = null;
                }
            } else {
                this.centerCommand = null;
            }
        } else {
            this.rightCommand = null;
            this.centerCommand = null;
        }

        // The flight counts as over only when every table card returns -1 from getValue.
        if (this.tableCards != null && this.tableAnimating) {
            int settled = 0;

            for (int i = 0; i < this.tableCards.size(); ++i) {
                Card card = (Card) this.tableCards.elementAt(i);
                if (card.getValue() == -1) {
                    ++settled;
                }
            }

            if (settled == this.tableCards.size()) {
                this.tableAnimating = false;
            }
        }
    }

    /**
     * Cards still in flight are drawn only to the screen; once settled they are also drawn into
     * ScreenBuffer.image. Layers then follow in order: board, seat names and countdown, hand,
     * revealed cards, overlay, and the base screen's paint.
     */
    public final void paint(Graphics graphics) {
        super.drawBackground(graphics);
        if (this.tableCards != null && this.tableCards.size() != 0) {
            this.drawTable(graphics);
            if (!this.tableAnimating) {
                this.drawTable(ScreenBuffer.image.getGraphics());
            }
        }

        this.drawBoard(graphics);
        if (GameScreen.handShown || GameScreen.tableShown) {
            for (int i = 0; i < GameScreen.seatCount; ++i) {
                Seat seat = (Seat) GameScreen.seats.elementAt(i);
                if (seat.id != -1) {
                    int offsetY = 0;
                    int offsetX = 0;
                    // Labels at position 2 are lifted 60 pixels; positions 1 and 3 shift 10 pixels
                    // left and right respectively.
                    if (GameScreen.seatPositions[i] == 2) {
                        offsetY = -60;
                    }

                    if (GameScreen.seatPositions[i] == 1) {
                        offsetX = -10;
                    } else if (GameScreen.seatPositions[i] == 3) {
                        offsetX = 10;
                    }

                    TextRenderer.small.drawString(graphics, seat.displayName, GameScreen.seatLabels[GameScreen.seatPositions[i]].x + offsetX, GameScreen.seatLabels[GameScreen.seatPositions[i]].y + 5 + offsetY, GameScreen.seatLabels[GameScreen.seatPositions[i]].anchor);
                    // countdown box next to the seat whose turn it is
                    if (seat.id == this.currentSeat && this.centerCommand != GameScreen.waitCommand) {
                        String countdown = "";
                        if (GameScreen.deadline != 0L) {
                            // now precedes the deadline, so this gives minus the whole seconds
                            // left, negated for display: 12.5 s left gives -12500 / 1000 = -12,
                            // shown as 12. The box is hidden while the wait command is up.
                            long seconds = (GameScreen.now - GameScreen.deadline) / 1000L;
                            countdown = countdown + -seconds;
                        }

                        int boxX = GameScreen.seatLabels[GameScreen.seatPositions[i]].x;
                        // The box sits 13 pixels under the label, or 72 pixels above it for
                        // position 2.
                        int boxY = GameScreen.seatLabels[GameScreen.seatPositions[i]].y + 13 - (GameScreen.seatPositions[i] == 2 ? 85 : 0);
                        graphics.setColor(0xFFFCAD);
                        graphics.fillRect(boxX - 10, boxY, 20, 15);
                        graphics.setColor(0x051300);
                        graphics.drawRect(boxX - 10, boxY, 20, 15);
                        TextRenderer.medium.drawString(graphics, countdown, boxX, boxY + 1, 2);
                    }
                }
            }
        }

        if (GameScreen.handShown) {
            this.drawHand(graphics);
        }

        if (GameScreen.handShown || GameScreen.tableShown) {
            this.drawOpponents(graphics);
        }

        GameScreen.drawOverlay(graphics);
        // Clears any translation and clip left by the drawing above, so the base screen paints in
        // full-screen coordinates.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
        super.paint(graphics);
    }

    /**
     * Card positions are rewritten every frame from handX, cardSpacing and selection. Selected
     * cards rise 8 pixels and the held card drops 8, so a held card that is also selected sits at
     * handY.
     */
    private void drawHand(Graphics g) {
        if (!GameScreen.handShown || hand == null || hand.size() <= 0) {
            return;
        }

        int cardCount = hand.size();
        int currentX = handX;
        // Screens 128 pixels wide or narrower draw the hand 16 pixels further right.
        if (GameEngine.screenWidth <= 128) {
            currentX += 16;
        }

        Card heldCard = null;

        for (int i = 0; i < cardCount; i++) {
            Card currentCard = (Card) hand.elementAt(i);
            Card adjacentCard = null;
            
            if (i < cardCount - 1) {
                adjacentCard = (Card) hand.elementAt(i + 1);
            }

            // Set card position
            currentCard.x = currentX;
            int yOffset = 0;
            
            // Apply selection offset
            if (currentCard.selected) {
                yOffset = -8;
            }
            currentCard.y = handY + yOffset;

            // Lower the held card
            if (i == heldIndex) {
                currentCard.y += 8;
                heldCard = currentCard;
            }

            currentX += cardSpacing;

            // Render card based on screen size and state
            if (GameEngine.screenWidth < 150) {
                currentCard.drawTiny(g);
            } else {
                // Determine card rendering style
                boolean isBeforeHeld = (i == heldIndex - 1);
                boolean isNextSelected = (adjacentCard != null && adjacentCard.selected);

                // A card is drawn in full if it is the last card, the held card, a selected card,
                // the card just left of the held one, or a card whose right neighbour is selected.
                // Other cards use the medium style when spacing exceeds 14 pixels, and the small
                // style otherwise.
                if (i != cardCount - 1 && i != heldIndex &&
                    !currentCard.selected && !isBeforeHeld && !isNextSelected) {

                    if (cardSpacing > 14) {
                        currentCard.drawMedium(g);
                    } else {
                        currentCard.drawSmall(g);
                    }
                } else {
                    currentCard.drawFull(g);
                }
            }

            // Draw selection cursor
            if (i == cursor) {
                // The pointer bobs 2 pixels, switching every 5 frames.
                int cursorY = (GameEngine.frameCount % 10 > 4) ? currentCard.y - 50 : currentCard.y - 52;
                CardSprites.pointer.draw(0, currentCard.x - 29, cursorY, 0, g);
            }
        }

        // Animate held card with sparkles
        if (heldCard != null && GameEngine.frameCount % 10 > 6) {
            // Sparkles show on the held card for 3 frames out of every 10.
            EffectSprites.sparkle.draw(0, heldCard.x - 40, heldCard.y - 30, 0, g);
            EffectSprites.sparkle.draw(0, heldCard.x - 10, heldCard.y - 30, 3, g);
        }
    }

    /**
     * Revealed cards are centred at up to 12 pixels apart, with only the last drawn in full. For
     * example, 10 cards on a 240-wide screen give 180 / 10 + 1 = 19, cut to 12, starting 120 / 2 -
     * 6 = 54 pixels left of centre.
     */
    private void drawOpponents(Graphics g) {
        if (this.shownCards == null || this.shownCards.size() == 0) {
            return;
        }

        int cardCount = this.shownCards.size();
        int spacing = (GameEngine.screenWidth - 60) / cardCount + 1;
        if (spacing > 12) {
            spacing = 12;
        }

        int startX = GameEngine.centerX - (spacing * cardCount >> 1) + 6;
        int y = GameEngine.centerY;

        for (int i = 0; i < cardCount; ++i) {
            Card card = (Card) this.shownCards.elementAt(i);
            card.x = startX;
            card.y = y;
            startX += spacing;

            if (GameEngine.screenWidth < 150) {
                card.drawTiny(g);
            } else if (i == cardCount - 1) {
                card.drawFull(g);
            } else {
                card.drawSmall(g);
            }
        }

    }

    /**
     * Uses each card's own x and y. The last card is drawn in full and the rest small, or all of
     * them tiny on screens under 150 wide.
     */
    private void drawTable(Graphics graphics) {
        int size = this.tableCards.size();

        for (int i = 0; i < size; ++i) {
            Card card = (Card) this.tableCards.elementAt(i);
            if (GameEngine.screenWidth < 150) {
                card.drawTiny(graphics);
            } else if (i == size - 1) {
                card.drawFull(graphics);
            } else {
                card.drawSmall(graphics);
            }
        }

    }

    /**
     * The cards Vector becomes the hand itself and is sorted in place, and the table is emptied so
     * the first play is compared against nothing.
     */
    public final void startRound(int firstSeat, byte seconds, Vector cards) {
        super.beginRound(firstSeat, seconds);
        GameScreen.handShown = true;
        this.mustPlayThreeOfSpades = false;
        // Only a local leader who holds value 0 gets the three-of-spades restriction.
        if (this.checkThreeOfSpades && firstSeat == GameMidlet.game.localSeat) {
            for (int i = 0; i < cards.size(); ++i) {
                Card card = (Card) cards.elementAt(i);
                if (card.value == 0) {
                    this.mustPlayThreeOfSpades = true;
                    break;
                }
            }
        }

        this.shownCards = null;
        this.tableCards = new Vector();
        this.tableType = -1;
        this.tableValues = new byte[0];
        GameScreen.passed = false;
        this.hand = cards;
        sortByValue(cards);

        GameScreen.turnSeconds = seconds;
        // seconds is a byte; for example, 30 gives a deadline 30000 ms from now, and turnSeconds
        // keeps that length for later turns.
        GameScreen.deadline = System.currentTimeMillis() + seconds * 1000;
        if (firstSeat == GameMidlet.game.localSeat) {
            this.rightCommand = this.passCommand;
        }

        Player firstPlayer = GameScreen.getPlayer(firstSeat);
        GameScreen.showTimedMessage(firstPlayer.nickname + " đi trước.", 20, firstPlayer.id);
        this.tableType = -1;
        this.tableValues = new byte[0];
        this.cursor = 2;
        this.currentSeat = firstSeat;
        GameScreen.refresh();
    }

    /**
     * A seat of -1 leaves the table cards unchanged but still advances the turn and restarts the
     * deadline.
     */
    public final void onCardsPlayed(int seat, byte[] cards, int nextSeat) {
        this.mustPlayThreeOfSpades = false;
        if (seat != -1) {
            int seatIndex = GameScreen.seatIndexOf(seat);
            int position = GameScreen.seatPositions[seatIndex];
            // cards fly in from the side of the player who played them
            int startX = 0;
            int startY = 0;
            // Cards start just off the screen edge on the playing seat's side: position 0 at the
            // top, 1 at the left, 2 at the bottom and 3 at the right.
            switch (position) {
                case 0:
                    startX = GameEngine.centerX;
                    startY = -27;
                    break;
                case 1:
                    startX = -10;
                    startY = GameEngine.centerY - 20;
                    break;
                case 2:
                    startX = GameEngine.centerX;
                    startY = GameEngine.screenHeight - 20;
                    break;
                case 3:
                    startX = GameEngine.screenWidth + 10;
                    startY = GameEngine.centerY - 20;
                    break;
                default:
                    break;
            }

            // The landing x falls in centerX..centerX+19 and the y in centerY-20..centerY+4;
            // narrow screens land 20 pixels lower.
            int targetX = GameEngine.centerX + RandomSource.random.nextInt(20);
            int targetY = GameEngine.centerY - 20 + RandomSource.random.nextInt(25);
            if (GameEngine.screenWidth < 150) {
                targetY += 20;
            }

            int count = cards.length;
            int spacing = (GameEngine.screenWidth - 60) / count + 1;
            if (spacing > 12) {
                spacing = 12;
            }

            // Cards land left to right and end at targetX. For example, 3 cards with spacing 12
            // give an offset of 36 / 2 + 6 = 24, so the targets are targetX - 24, targetX - 12 and
            // targetX.
            int offset = (spacing * count >> 1) + 6;
            this.tableAnimating = true;
            this.tableCards = new Vector();
            this.tableValues = cards;

            for (int i = 0; i < count; ++i) {
                Card card = new Card(cards[i]);
                card.x = startX;
                card.y = startY;
                card.targetX = targetX - offset;
                card.targetY = targetY;
                offset -= spacing;
                this.tableCards.addElement(card);
            }

            this.tableType = CardRules.typeOf(this.tableValues);
        }

        // The local hand loses the played values only when the server reports the local seat; the
        // cursor then returns to 0.
        if (seat == GameMidlet.game.localSeat) {
            removeCards(cards);
            this.cursor = 0;
        }

        // On the local turn, the soft key offers pass when nothing is selected and play otherwise.
        this.currentSeat = nextSeat;
        if (this.currentSeat == GameMidlet.game.localSeat) {
            if (this.collectSelected().length == 0) {
                this.rightCommand = this.passCommand;
            } else {
                this.rightCommand = GameScreen.playCommand;
            }
        } else {
            this.rightCommand = null;
        }

        // A zero turn length falls back to 30 seconds before the next deadline is set.
        if (GameScreen.turnSeconds == 0) {
            GameScreen.turnSeconds = 30;
        }

        GameScreen.deadline = System.currentTimeMillis() + GameScreen.turnSeconds * 1000;
    }

    /**
     * When clearTable is set, the buffered table image and the table state are wiped, so the next
     * play is compared against nothing.
     */
    public final void onPassed(int seat, int nextSeat, boolean clearTable) {
        if (clearTable) {
            ScreenBuffer.clear();
        }

        Player player = GameScreen.getPlayer(seat);
        String message;
        // An empty nickname shows the leave-table text instead of the pass text.
        if (player.nickname.equals("")) {
            message = "Rời bàn";
        } else {
            message = "Bỏ lượt";
        }

        GameScreen.showTimedMessage(message, 60, player.id);
        this.currentSeat = nextSeat;
        if (clearTable) {
            this.tableCards = new Vector();
            this.tableType = -1;
            this.tableValues = new byte[0];
        }

        if (this.currentSeat == GameMidlet.game.localSeat) {
            if (this.collectSelected().length == 0) {
                this.rightCommand = this.passCommand;
            } else {
                this.rightCommand = GameScreen.playCommand;
            }
        } else {
            this.rightCommand = null;
        }

        GameScreen.deadline = System.currentTimeMillis() + GameScreen.turnSeconds * 1000;
    }

    /**
     * Builds fresh Card objects for display in CardRules.sort order; the player lookup is
     * null-checked before the hand is touched.
     */
    public final void showRemainingCards(int seat, byte[] cards) {
        Player player = GameScreen.getPlayer(seat);
        CardRules.sort(cards);
        this.shownCards = new Vector();

        for (int i = 0; i < cards.length; ++i) {
            this.shownCards.addElement(new Card(cards[i]));
        }

        // The hand is emptied only when the shown seat is the local player's.
        if (player != null && player.id == GameMidlet.game.localSeat && this.hand != null) {
            this.hand.removeAllElements();
        }

    }

    /**
     * Points never drop below 0, so 5 with a delta of -8 becomes 0, while the total takes the full
     * delta. Only the local seat's total is pushed to the game. rank is 0-based, so rank 0 shows
     * place 1, and the message appears even when no seat matched.
     */
    public static void applyResult(int seatId, byte rank, int totalDelta, int pointsDelta) {
        Seat seat = GameScreen.getPlayer(seatId);
        if (seat != null) {
            seat.ready = false;
            int points = seat.points + pointsDelta;
            if (points < 0) {
                points = 0;
            }

            seat.setPoints(points);
            seat.setTotal(seat.getTotal() + totalDelta);
            if (seat.id == GameMidlet.game.localSeat) {
                GameMidlet.game.updateScore(seat.getTotal());
            }
        }

        GameScreen.showSeatMessage(seatId, "Tới " + (rank + 1));
    }

    public static void markPassed() {
        GameScreen.passed = true;
    }

    public final void showMessage(String message) {
        GameScreen.showTimedMessage(message, 100, GameMidlet.game.localSeat);
        this.currentSeat = GameMidlet.game.localSeat;
    }

    /**
     * The argument is ignored. Hiding the hand makes tick reset the table once tableShown is also
     * false.
     */
    public final void endRound(boolean unused) {
        ScreenBuffer.clear();
        GameScreen.handShown = false;
    }

    /**
     * Walks backwards so that removeElementAt does not shift the indices still to be visited.
     */
    private void removeCards(byte[] values) {
        for (int i = this.hand.size() - 1; i >= 0; --i) {
            Card card = (Card) this.hand.elementAt(i);

            for (int j = 0; j < values.length; ++j) {
                if (card.value == values[j]) {
                    this.hand.removeElementAt(i);
                }
            }
        }

    }

    /**
     * Returns values in CardRules.sort order rather than hand order, or an empty array when
     * nothing is selected; hand must be non-null.
     */
    private byte[] collectSelected() {
        Vector selected = new Vector();
        int size = this.hand.size();

        for (int i = 0; i < size; ++i) {
            Card card = (Card) this.hand.elementAt(i);
            if (card.selected) {
                selected.addElement(card);
            }
        }

        int count = selected.size();
        byte[] values = new byte[count];

        for (int i = 0; i < count; ++i) {
            values[i] = ((Card) selected.elementAt(i)).value;
        }

        CardRules.sort(values);
        return values;
    }

}
