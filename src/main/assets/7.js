{
 "list": [
  {
   "japanese": "駅はどこですか",
   "chinese": "车站在哪里",
   "url": "http://www.service.example/oral/7_1.mp3"
  },
  {
   "japanese": "まっすぐ行ってください",
   "chinese": "请直走",
   "url": "http://www.service.example/oral/7_2.mp3"
  },
  {
   "japanese": "右に曲がってください",
   "chinese": "请右转",
   "url": "http://www.service.example/oral/7_3.mp3"
  }
 ]
}