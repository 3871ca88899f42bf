/*
 * Turns a promotion piece name into the numeric id the brains use: Queen 0, Rook 1, Bishop 2,
 * Knight 3, and -1 at start or for any other name.
 */
package com.game.hands.h5_chess.ai;

public class NetworkHuman {
   private static final String TAG = NetworkHuman.class.getSimpleName();
   private int promoteTo;
   private String promoteToStr;

   public NetworkHuman() {
      this.promoteTo = -1;
   }

   public int getPromoteTo() {
      return this.promoteTo;
   }

   public String getPromoteToStr() {
      return this.promoteToStr;
   }

   private void setPromoteTo(int promoteTo) {
      this.promoteTo = promoteTo;
   }

   public void setPromoteToStr(String promoteToStr) {
      this.promoteToStr = promoteToStr;
      // A null name throws NullPointerException here, after promoteToStr has already been stored.
      switch (promoteToStr) {
      case "Queen":
         this.promoteTo = 0;
         break;
      case "Rook":
         this.promoteTo = 1;
         break;
      case "Bishop":
         this.promoteTo = 2;
         break;
      case "Knight":
         this.promoteTo = 3;
         break;
      default:
         this.promoteTo = -1;
         break;
      }

   }
}
