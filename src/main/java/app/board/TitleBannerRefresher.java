/*
 * Replaces the title banner on the root layer: every child tagged BANNER_TAG is removed, then a
 * fresh banner is added, bottom-left anchored at y 0 so its scaled right edge meets the screen's
 * right edge.
 */
package app.board;

import utils.NodeUtils;

import vip.game.biggroup.GameController;

class TitleBannerRefresher implements Runnable {
 final BoardScreen boardScreen;

 TitleBannerRefresher(BoardScreen screen) {
  boardScreen = screen;
 }

 @Override
 public void run() {
  NodeUtils.removeAllChildByTag(GameController.rootLayer, BoardScreen.BANNER_TAG, true);
  n.a.h.j_2 banner = n.a.h.j_2.sprite("title_gamebigone.png");
  banner.setAnchorPoint(0.0F, 0.0F);
  banner.setPosition(GameController.getWidth() - banner.getContentSize().a * GameController.uiScale, 0.0F);
  GameController.rootLayer.addChild(banner, 1, BoardScreen.BANNER_TAG);
 }
}
