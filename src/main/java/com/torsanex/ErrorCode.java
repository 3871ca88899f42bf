/*
 * Lists the numeric error codes and maps each number back to its constant. The codes are not
 * contiguous, with gaps such as 35 to 39 and 53, so a constant's ordinal differs from its code.
 * fromCode fills the shared codeMap from every constant on its first call and then looks values up
 * in it.
 */
package com.torsanex;

import java.util.HashMap;

public enum ErrorCode {
   UnsupportedMethod(0),
   GeneralError(1),
   InternalError(2),
   AccessDenied(3),
   InvalidMessageFormat(4),
   MissingValue(5),
   GameRequired(6),
   ExternalError(7),
   ArgumentOutOfRange(8),
   GameDisabled(9),
   UnknownGame(10),
   UnknownConnection(11),
   InvalidAuth(12),
   NoServersAvailable(13),
   RoomDataTooLarge(14),
   RoomAlreadyExists(15),
   UnknownRoomType(16),
   UnknownRoom(17),
   MissingRoomId(18),
   RoomIsFull(19),
   NotASearchColumn(20),
   QuickConnectMethodNotEnabled(21),
   UnknownUser(22),
   InvalidPassword(23),
   InvalidRegistrationData(24),
   InvalidBigDBKey(25),
   BigDBObjectTooLarge(26),
   BigDBObjectDoesNotExist(27),
   UnknownTable(28),
   UnknownIndex(29),
   InvalidIndexValue(30),
   NotObjectCreator(31),
   KeyAlreadyUsed(32),
   StaleVersion(33),
   CircularReference(34),
   HeartbeatFailed(40),
   InvalidGameCode(41),
   VaultNotLoaded(50),
   UnknownPayVaultProvider(51),
   DirectPurchaseNotSupportedByProvider(52),
   BuyingCoinsNotSupportedByProvider(54),
   NotEnoughCoins(55),
   ItemNotInVault(56),
   InvalidPurchaseArguments(57),
   InvalidPayVaultProviderSetup(58),
   UnknownPartnerPayAction(70),
   InvalidType(80),
   IndexOutOfBounds(81),
   InvalidIdentifier(82),
   InvalidArgument(83),
   LoggedOut(84),
   InvalidSegment(90),
   GameRequestsNotLoaded(100),
   AchievementsNotLoaded(110),
   UnknownAchievement(111),
   NotificationsNotLoaded(120),
   InvalidNotificationsEndpoint(121),
   NetworkIssue(130),
   OneScoreNotLoaded(131),
   PublishingNetworkNotAvailable(200),
   PublishingNetworkNotLoaded(201),
   DialogClosed(301),
   AdTrackCheckCookie(302);

   /**
    * Keyed by code; it is empty until fromCode first runs, after which it holds one entry per
    * constant.
    */
   public static final HashMap<Integer, ErrorCode> codeMap = new HashMap<>();
   public final int code;

   private ErrorCode(int code) {
      this.code = code;
   }

   /**
    * fromCode(54) returns BuyingCoinsNotSupportedByProvider. fromCode(53), which no constant has,
    * throws a RuntimeException naming 53 instead of returning null.
    */
   public static ErrorCode fromCode(int value) {
      HashMap<Integer, ErrorCode> map = codeMap;
      // filled on first lookup
      if (map.isEmpty()) {
         ErrorCode[] values = ErrorCode.class.getEnumConstants();
         int count = values.length;

         for(int i = 0; i < count; ++i) {
            ErrorCode errorCode = values[i];
            map.put(errorCode.code, errorCode);
         }
      }

      ErrorCode result = map.get(value);
      if (result != null) {
         return result;
      } else {
         throw new RuntimeException("Unknown ErrorCode: " + value);
      }
   }
}
