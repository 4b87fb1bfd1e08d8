/*
 * Holds one serializable report row tying a uid and a request_id to a course and one of its
 * lessons. Along with those ids it carries the titles, the lesson's type and category, three
 * counters, five comment strings, a read flag, two date strings, a timestamp, five StudyDoneEnum
 * flags and an accuracy string. Fields are set only through setters, with no checks or derived
 * values, so any of them may be null. equals, hashCode and toString each walk all 26 instance
 * fields in declaration order through the getters. A new field must therefore be added to the
 * declarations, its accessors and all three methods together, or equal objects may stop hashing
 * alike.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.HaveReadEnum;
import cn.gallatec.xyyf.enums.NodeTypeEnum;
import cn.gallatec.xyyf.enums.StudyDoneEnum;

import java.io.Serializable;

/**
 * Serializable works here because every field type is a String, a boxed Long or Integer, or an
 * enum, and Java can serialize all of those.
 */
public class MemberReportVO implements Serializable {
  /**
   * Fixed serialization id: while it stays the same, Java deserialization does not reject a stream
   * just because the class gained or lost fields, as it would with a computed id that changed.
   * Changing it makes older streams fail to load.
   */
  private static final long serialVersionUID = 4359677343945980828L;
  private String uid;
  /**
   * The underscore is kept in the accessor names getRequest_id and setRequest_id. Anything that
   * finds bean properties by name therefore sees a property called request_id, not requestId.
   */
  private Long request_id;
  private Long courseId;//课程id
  private Long lessonId;//课程lesson对应id
  private String courseTitle;//课程标题
  private String lessonTitle;//课程lesson对象的标题
  private NodeTypeEnum type;//课程lesson类型
  private CategoryEnum category;//课程分类
  /**
   * stepCount, questionCount and starCount are boxed Integers, so an unset count is null rather
   * than 0. Code that unboxes them has to handle null first.
   */
  private Integer stepCount;
  private Integer questionCount;
  private Integer starCount;
  /**
   * Five free-text slots. The three question comments are separate fields, not a list, and match
   * by name the three question...Done flags further down.
   */
  private String studyComment;
  private String tipComment;
  private String questionFirstComment;
  private String questionSecondComment;
  private String questionThirdComment;
  private HaveReadEnum haveRead;
  /**
   * starDate and date are plain Strings with no format check. Whatever text a caller sets is
   * compared and printed verbatim, and the numeric timestamp lives separately in time.
   */
  private String starDate;
  private String date;//日期
  private Long time;//时间戳
  /**
   * Five completion flags share StudyDoneEnum: one for study, one for tip and one for each of the
   * three questions.
   */
  private StudyDoneEnum studyDone;
  private StudyDoneEnum tipDone;
  private StudyDoneEnum questionFirstDone;
  private StudyDoneEnum questionSecondDone;
  private StudyDoneEnum questionThirdDone;
  /**
   * accuracy is text, so equals compares its exact characters: "0.5" and "0.50" count as
   * different.
   */
  private String accuracy;

  /**
   * Leaves every field null; each value has to be supplied through its setter.
   */
  public MemberReportVO() {
  }

  /**
   * Getters return the stored references as they are. equals, hashCode and toString read fields
   * through these getters rather than directly, so a subclass that overrides a getter changes
   * those three results as well.
   */
  public String getUid() {
    return this.uid;
  }

  public Long getRequest_id() {
    return this.request_id;
  }

  public Long getCourseId() {
    return this.courseId;
  }

  public Long getLessonId() {
    return this.lessonId;
  }

  public String getCourseTitle() {
    return this.courseTitle;
  }

  public String getLessonTitle() {
    return this.lessonTitle;
  }

  public NodeTypeEnum getType() {
    return this.type;
  }

  public CategoryEnum getCategory() {
    return this.category;
  }

  public Integer getStepCount() {
    return this.stepCount;
  }

  public Integer getQuestionCount() {
    return this.questionCount;
  }

  public Integer getStarCount() {
    return this.starCount;
  }

  public String getStudyComment() {
    return this.studyComment;
  }

  public String getTipComment() {
    return this.tipComment;
  }

  public String getQuestionFirstComment() {
    return this.questionFirstComment;
  }

  public String getQuestionSecondComment() {
    return this.questionSecondComment;
  }

  public String getQuestionThirdComment() {
    return this.questionThirdComment;
  }

  public HaveReadEnum getHaveRead() {
    return this.haveRead;
  }

  public String getStarDate() {
    return this.starDate;
  }

  public String getDate() {
    return this.date;
  }

  public Long getTime() {
    return this.time;
  }

  public StudyDoneEnum getStudyDone() {
    return this.studyDone;
  }

  public StudyDoneEnum getTipDone() {
    return this.tipDone;
  }

  public StudyDoneEnum getQuestionFirstDone() {
    return this.questionFirstDone;
  }

  public StudyDoneEnum getQuestionSecondDone() {
    return this.questionSecondDone;
  }

  public StudyDoneEnum getQuestionThirdDone() {
    return this.questionThirdDone;
  }

  public String getAccuracy() {
    return this.accuracy;
  }

  /**
   * Each setter stores its argument as given, null included, with no validation or copying.
   */
  public void setUid(final String uid) {
    this.uid = uid;
  }

  public void setRequest_id(final Long request_id) {
    this.request_id = request_id;
  }

  public void setCourseId(final Long courseId) {
    this.courseId = courseId;
  }

  public void setLessonId(final Long lessonId) {
    this.lessonId = lessonId;
  }

  public void setCourseTitle(final String courseTitle) {
    this.courseTitle = courseTitle;
  }

  public void setLessonTitle(final String lessonTitle) {
    this.lessonTitle = lessonTitle;
  }

  public void setType(final NodeTypeEnum type) {
    this.type = type;
  }

  public void setCategory(final CategoryEnum category) {
    this.category = category;
  }

  public void setStepCount(final Integer stepCount) {
    this.stepCount = stepCount;
  }

  public void setQuestionCount(final Integer questionCount) {
    this.questionCount = questionCount;
  }

  public void setStarCount(final Integer starCount) {
    this.starCount = starCount;
  }

  public void setStudyComment(final String studyComment) {
    this.studyComment = studyComment;
  }

  public void setTipComment(final String tipComment) {
    this.tipComment = tipComment;
  }

  public void setQuestionFirstComment(final String questionFirstComment) {
    this.questionFirstComment = questionFirstComment;
  }

  public void setQuestionSecondComment(final String questionSecondComment) {
    this.questionSecondComment = questionSecondComment;
  }

  public void setQuestionThirdComment(final String questionThirdComment) {
    this.questionThirdComment = questionThirdComment;
  }

  public void setHaveRead(final HaveReadEnum haveRead) {
    this.haveRead = haveRead;
  }

  public void setStarDate(final String starDate) {
    this.starDate = starDate;
  }

  public void setDate(final String date) {
    this.date = date;
  }

  public void setTime(final Long time) {
    this.time = time;
  }

  public void setStudyDone(final StudyDoneEnum studyDone) {
    this.studyDone = studyDone;
  }

  public void setTipDone(final StudyDoneEnum tipDone) {
    this.tipDone = tipDone;
  }

  public void setQuestionFirstDone(final StudyDoneEnum questionFirstDone) {
    this.questionFirstDone = questionFirstDone;
  }

  public void setQuestionSecondDone(final StudyDoneEnum questionSecondDone) {
    this.questionSecondDone = questionSecondDone;
  }

  public void setQuestionThirdDone(final StudyDoneEnum questionThirdDone) {
    this.questionThirdDone = questionThirdDone;
  }

  public void setAccuracy(final String accuracy) {
    this.accuracy = accuracy;
  }

  /**
   * Two reports are equal only when all 26 fields match. Null matches only null, and non-null
   * values use their own equals, so boxed ids and counts are compared by value, not by reference.
   */
  public boolean equals(final Object o) {
    if (o == this) return true;
    // instanceof is false for null, so equals(null) returns false instead of throwing.
    if (!(o instanceof MemberReportVO)) return false;
    final MemberReportVO other = (MemberReportVO) o;
    // Asks the other object whether it accepts this class. If a subclass overrides canEqual to
    // demand its own type, a base instance and a subclass instance are unequal in both directions,
    // which keeps equals symmetric.
    if (!other.canEqual(this)) return false;
    final Object this$uid = this.getUid();
    final Object other$uid = other.getUid();
    // The same test repeats for every field: if this side is null, the other must be null too;
    // otherwise this side's equals decides. The first mismatch returns false at once, and later
    // fields are never read.
    if (this$uid == null ? other$uid != null : !this$uid.equals(other$uid)) return false;
    final Object this$request_id = this.getRequest_id();
    final Object other$request_id = other.getRequest_id();
    if (this$request_id == null ? other$request_id != null : !this$request_id.equals(other$request_id)) return false;
    final Object this$courseId = this.getCourseId();
    final Object other$courseId = other.getCourseId();
    if (this$courseId == null ? other$courseId != null : !this$courseId.equals(other$courseId)) return false;
    final Object this$lessonId = this.getLessonId();
    final Object other$lessonId = other.getLessonId();
    if (this$lessonId == null ? other$lessonId != null : !this$lessonId.equals(other$lessonId)) return false;
    final Object this$courseTitle = this.getCourseTitle();
    final Object other$courseTitle = other.getCourseTitle();
    if (this$courseTitle == null ? other$courseTitle != null : !this$courseTitle.equals(other$courseTitle)) return false;
    final Object this$lessonTitle = this.getLessonTitle();
    final Object other$lessonTitle = other.getLessonTitle();
    if (this$lessonTitle == null ? other$lessonTitle != null : !this$lessonTitle.equals(other$lessonTitle)) return false;
    final Object this$type = this.getType();
    final Object other$type = other.getType();
    // Enum values compare by identity under equals, so the same constant always matches itself.
    if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
    final Object this$category = this.getCategory();
    final Object other$category = other.getCategory();
    if (this$category == null ? other$category != null : !this$category.equals(other$category)) return false;
    final Object this$stepCount = this.getStepCount();
    final Object other$stepCount = other.getStepCount();
    if (this$stepCount == null ? other$stepCount != null : !this$stepCount.equals(other$stepCount)) return false;
    final Object this$questionCount = this.getQuestionCount();
    final Object other$questionCount = other.getQuestionCount();
    if (this$questionCount == null ? other$questionCount != null : !this$questionCount.equals(other$questionCount))
      return false;
    final Object this$starCount = this.getStarCount();
    final Object other$starCount = other.getStarCount();
    if (this$starCount == null ? other$starCount != null : !this$starCount.equals(other$starCount)) return false;
    final Object this$studyComment = this.getStudyComment();
    final Object other$studyComment = other.getStudyComment();
    if (this$studyComment == null ? other$studyComment != null : !this$studyComment.equals(other$studyComment))
      return false;
    final Object this$tipComment = this.getTipComment();
    final Object other$tipComment = other.getTipComment();
    if (this$tipComment == null ? other$tipComment != null : !this$tipComment.equals(other$tipComment)) return false;
    final Object this$questionFirstComment = this.getQuestionFirstComment();
    final Object other$questionFirstComment = other.getQuestionFirstComment();
    if (this$questionFirstComment == null ? other$questionFirstComment != null : !this$questionFirstComment.equals(other$questionFirstComment))
      return false;
    final Object this$questionSecondComment = this.getQuestionSecondComment();
    final Object other$questionSecondComment = other.getQuestionSecondComment();
    if (this$questionSecondComment == null ? other$questionSecondComment != null : !this$questionSecondComment.equals(other$questionSecondComment))
      return false;
    final Object this$questionThirdComment = this.getQuestionThirdComment();
    final Object other$questionThirdComment = other.getQuestionThirdComment();
    if (this$questionThirdComment == null ? other$questionThirdComment != null : !this$questionThirdComment.equals(other$questionThirdComment))
      return false;
    final Object this$haveRead = this.getHaveRead();
    final Object other$haveRead = other.getHaveRead();
    if (this$haveRead == null ? other$haveRead != null : !this$haveRead.equals(other$haveRead)) return false;
    final Object this$starDate = this.getStarDate();
    final Object other$starDate = other.getStarDate();
    if (this$starDate == null ? other$starDate != null : !this$starDate.equals(other$starDate)) return false;
    final Object this$date = this.getDate();
    final Object other$date = other.getDate();
    if (this$date == null ? other$date != null : !this$date.equals(other$date)) return false;
    final Object this$time = this.getTime();
    final Object other$time = other.getTime();
    // time is compared as a Long value. Two reports with the same date string but different
    // timestamps are therefore unequal.
    if (this$time == null ? other$time != null : !this$time.equals(other$time)) return false;
    final Object this$studyDone = this.getStudyDone();
    final Object other$studyDone = other.getStudyDone();
    if (this$studyDone == null ? other$studyDone != null : !this$studyDone.equals(other$studyDone)) return false;
    final Object this$tipDone = this.getTipDone();
    final Object other$tipDone = other.getTipDone();
    if (this$tipDone == null ? other$tipDone != null : !this$tipDone.equals(other$tipDone)) return false;
    final Object this$questionFirstDone = this.getQuestionFirstDone();
    final Object other$questionFirstDone = other.getQuestionFirstDone();
    if (this$questionFirstDone == null ? other$questionFirstDone != null : !this$questionFirstDone.equals(other$questionFirstDone))
      return false;
    final Object this$questionSecondDone = this.getQuestionSecondDone();
    final Object other$questionSecondDone = other.getQuestionSecondDone();
    if (this$questionSecondDone == null ? other$questionSecondDone != null : !this$questionSecondDone.equals(other$questionSecondDone))
      return false;
    final Object this$questionThirdDone = this.getQuestionThirdDone();
    final Object other$questionThirdDone = other.getQuestionThirdDone();
    if (this$questionThirdDone == null ? other$questionThirdDone != null : !this$questionThirdDone.equals(other$questionThirdDone))
      return false;
    final Object this$accuracy = this.getAccuracy();
    final Object other$accuracy = other.getAccuracy();
    if (this$accuracy == null ? other$accuracy != null : !this$accuracy.equals(other$accuracy)) return false;
    // Reached only after all 26 fields have matched.
    return true;
  }

  /**
   * Hook that equals calls on the other object; it accepts this class and every subclass. A
   * subclass that adds fields can override it to accept only its own type.
   */
  protected boolean canEqual(final Object other) {
    return other instanceof MemberReportVO;
  }

  /**
   * Folds the same 26 fields that equals reads into one int, so equal reports always hash alike.
   * Starting from 1, each field applies result = result * 59 + (the field's hash, or 43 when
   * null). With every field null, the first two steps give 1*59+43 = 102, then 102*59+43 = 6061;
   * later steps overflow and wrap around, which int arithmetic allows without error.
   */
  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    final Object $uid = this.getUid();
    result = result * PRIME + ($uid == null ? 43 : $uid.hashCode());
    final Object $request_id = this.getRequest_id();
    result = result * PRIME + ($request_id == null ? 43 : $request_id.hashCode());
    final Object $courseId = this.getCourseId();
    result = result * PRIME + ($courseId == null ? 43 : $courseId.hashCode());
    final Object $lessonId = this.getLessonId();
    result = result * PRIME + ($lessonId == null ? 43 : $lessonId.hashCode());
    final Object $courseTitle = this.getCourseTitle();
    result = result * PRIME + ($courseTitle == null ? 43 : $courseTitle.hashCode());
    final Object $lessonTitle = this.getLessonTitle();
    result = result * PRIME + ($lessonTitle == null ? 43 : $lessonTitle.hashCode());
    final Object $type = this.getType();
    // type, category, haveRead and the Done flags are enums, and an enum's hashCode is its
    // identity hash. A report holding enum values can hash differently in another JVM run, so the
    // result is fit for in-memory tables but not for storing or comparing across processes.
    result = result * PRIME + ($type == null ? 43 : $type.hashCode());
    final Object $category = this.getCategory();
    result = result * PRIME + ($category == null ? 43 : $category.hashCode());
    final Object $stepCount = this.getStepCount();
    result = result * PRIME + ($stepCount == null ? 43 : $stepCount.hashCode());
    final Object $questionCount = this.getQuestionCount();
    result = result * PRIME + ($questionCount == null ? 43 : $questionCount.hashCode());
    final Object $starCount = this.getStarCount();
    result = result * PRIME + ($starCount == null ? 43 : $starCount.hashCode());
    final Object $studyComment = this.getStudyComment();
    result = result * PRIME + ($studyComment == null ? 43 : $studyComment.hashCode());
    final Object $tipComment = this.getTipComment();
    result = result * PRIME + ($tipComment == null ? 43 : $tipComment.hashCode());
    final Object $questionFirstComment = this.getQuestionFirstComment();
    result = result * PRIME + ($questionFirstComment == null ? 43 : $questionFirstComment.hashCode());
    final Object $questionSecondComment = this.getQuestionSecondComment();
    result = result * PRIME + ($questionSecondComment == null ? 43 : $questionSecondComment.hashCode());
    final Object $questionThirdComment = this.getQuestionThirdComment();
    result = result * PRIME + ($questionThirdComment == null ? 43 : $questionThirdComment.hashCode());
    final Object $haveRead = this.getHaveRead();
    result = result * PRIME + ($haveRead == null ? 43 : $haveRead.hashCode());
    final Object $starDate = this.getStarDate();
    result = result * PRIME + ($starDate == null ? 43 : $starDate.hashCode());
    final Object $date = this.getDate();
    result = result * PRIME + ($date == null ? 43 : $date.hashCode());
    final Object $time = this.getTime();
    result = result * PRIME + ($time == null ? 43 : $time.hashCode());
    final Object $studyDone = this.getStudyDone();
    result = result * PRIME + ($studyDone == null ? 43 : $studyDone.hashCode());
    final Object $tipDone = this.getTipDone();
    result = result * PRIME + ($tipDone == null ? 43 : $tipDone.hashCode());
    final Object $questionFirstDone = this.getQuestionFirstDone();
    result = result * PRIME + ($questionFirstDone == null ? 43 : $questionFirstDone.hashCode());
    final Object $questionSecondDone = this.getQuestionSecondDone();
    result = result * PRIME + ($questionSecondDone == null ? 43 : $questionSecondDone.hashCode());
    final Object $questionThirdDone = this.getQuestionThirdDone();
    result = result * PRIME + ($questionThirdDone == null ? 43 : $questionThirdDone.hashCode());
    final Object $accuracy = this.getAccuracy();
    result = result * PRIME + ($accuracy == null ? 43 : $accuracy.hashCode());
    return result;
  }

  /**
   * Builds one line of text from the class name and every field as name=value, in declaration
   * order. Null fields print as "null", and other values print through their own toString. Strings
   * are not quoted, so a comment that contains ", " can blur where one field ends and the next
   * begins.
   */
  public String toString() {
    return "MemberReportVO(uid=" + this.getUid() + ", request_id=" + this.getRequest_id() + ", courseId=" + this.getCourseId() + ", lessonId=" + this.getLessonId() + ", courseTitle=" + this.getCourseTitle() + ", lessonTitle=" + this.getLessonTitle() + ", type=" + this.getType() + ", category=" + this.getCategory() + ", stepCount=" + this.getStepCount() + ", questionCount=" + this.getQuestionCount() + ", starCount=" + this.getStarCount() + ", studyComment=" + this.getStudyComment() + ", tipComment=" + this.getTipComment() + ", questionFirstComment=" + this.getQuestionFirstComment() + ", questionSecondComment=" + this.getQuestionSecondComment() + ", questionThirdComment=" + this.getQuestionThirdComment() + ", haveRead=" + this.getHaveRead() + ", starDate=" + this.getStarDate() + ", date=" + this.getDate() + ", time=" + this.getTime() + ", studyDone=" + this.getStudyDone() + ", tipDone=" + this.getTipDone() + ", questionFirstDone=" + this.getQuestionFirstDone() + ", questionSecondDone=" + this.getQuestionSecondDone() + ", questionThirdDone=" + this.getQuestionThirdDone() + ", accuracy=" + this.getAccuracy() + ")";
  }
}
