package app.board;

import utils.NodeUtils;

import vip.game.biggroup.GameController;

class TitleBannerRefresher implements Runnable {
 final BoardScreen boardScreen;

 TitleBannerRefresher(BoardScreen paramBoardScreen) {
  boardScreen = paramBoardScreen;
 }

 @Override
 public void run() {
  // Removing every child with this tag first keeps repeated runs from stacking banners; addChild
  // below reuses the same tag.
  NodeUtils.removeAllChildByTag(GameController.rootLayer, 3189788, true);
  n.a.h.j_2 localSprite = n.a.h.j_2.sprite("title_gamebigone.png");
  localSprite.setAnchorPoint(0.0F, 0.0F);
  localSprite.setPosition(GameController.getWidth() - localSprite.getContentSize().a * GameController.uiScale, 0.0F);
  GameController.rootLayer.addChild(localSprite, 1, 3189788);
 }
}
