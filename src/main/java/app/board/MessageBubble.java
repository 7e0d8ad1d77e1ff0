/*
 * Draws a chat bubble whose width follows its text. showMessage sets the text, relayouts, and
 * restarts a timed action sequence.
 */
package app.board;

/**
 * A seat's chat bubble: the bubble image with the text on it, shown for a few seconds. Bit 0x2 of
 * the seat's align puts the bubble left of its point (else right); a hint align of -1 puts it above
 * the point, any other value below.
 */
public class MessageBubble extends n.a.h.h_2
{
 /**
  * Seconds passed to the first action of the sequence that showMessage runs.
  */
 public static final float SHOW_SECONDS = 4.0F;
 private n.a.h.j_2 background;
 private n.a.h.d_2 label;
 private String text = "";

 public MessageBubble(n.a.m.c_2 position, int align, int hintAlign)
 {
  this.background = n.a.h.j_2.sprite("message_bubble.png");
  this.background.setAnchorPoint(0.0F, 0.0F);
  addChild(this.background);
  this.label = n.a.h.d_2.makeLabel("", "ArialMT", 11.0F);
  this.label.setColor(n.a.m.j_2.ccc3(0, 0, 0));
  this.label.setAnchorPoint(0.5F, 0.5F);
  // The label is added with z 1, above the image.
  addChild(this.label, 1);
  // E.g. align 3 has bit 0x2 set, so the x anchor is 1 and the bubble extends left of its point;
  // hintAlign -1 gives y anchor 0.
  setAnchorPoint((align & 0x2) == 2 ? 1.0F : 0.0F, hintAlign == -1 ? 0.0F : 1.0F);
  setPosition(position);
  layout();
 }

 public void showMessage(String text)
 {
  this.text = text;
  this.label.setString(text);
  layout();
  // Cancels a sequence still running from an earlier message, so every new line gets the full
  // SHOW_SECONDS.
  stopAllActions();
  setVisible(true);
  runAction(n.a.a.d.l_2.actions(n.a.a.d.c_2.action_3(SHOW_SECONDS), n.a.a.c.d_2.action_2()));
 }

 public String getText()
 {
  return this.text;
 }

 // The bubble widens with the text and never gets narrower than its image.
 private void layout()
 {
  n.a.m.f_2 size = this.background.getContentSize();
  // E.g. an image 100 wide and a label 120 wide give 132, and scaleX 1.32. A short label keeps the
  // image width and scale 1.
  float width = Math.max(size.a, this.label.getContentSize().a + 12.0F);
  this.background.setScaleX(width / size.a);
  setContentSize(width, size.b);
  // The label is centred on the stretched image.
  this.label.setPosition(width / 2.0F, size.b / 2.0F);
 }
}
